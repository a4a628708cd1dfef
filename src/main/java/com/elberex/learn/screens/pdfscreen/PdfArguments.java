package com.elberex.learn.screens.pdfscreen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.learn.screens.sections.MaterialWatchedCallback;
import com.elberex.screens.ScreenArguments;

/**
 * The document to show and its title; a downloaded course keeps its file after the screen closes.
 * The callback, when given, is told once the document is shown.
 */
public class PdfArguments implements ScreenArguments {
    public final String title;
    public final ApiFile pdf;
    public final boolean isTrainingDownloaded;
    public final MaterialWatchedCallback callback;

    public PdfArguments(String title, ApiFile pdf, boolean isTrainingDownloaded, MaterialWatchedCallback callback) {
        this.title = title;
        this.pdf = pdf;
        this.isTrainingDownloaded = isTrainingDownloaded;
        this.callback = callback;
    }
}
