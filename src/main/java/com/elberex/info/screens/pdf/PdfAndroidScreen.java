/*
 * Joins the PDF presenter and view with the generic Interactor. The file, page and title arrive in
 * PdfArguments.
 */
package com.elberex.info.screens.pdf;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The PDF viewer of the info module.
 */
public class PdfAndroidScreen extends Screen<InfoRouter, PdfPresenter, PdfAndroidView, Interactor, PdfArguments> {

    @Inject
    public PdfAndroidScreen(PdfPresenter presenter, PdfAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
