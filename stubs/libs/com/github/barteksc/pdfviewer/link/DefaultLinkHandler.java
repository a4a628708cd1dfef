package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Stand-in for the AndroidPdfViewer library's default link handler (see PDFView).
 */
public class DefaultLinkHandler implements LinkHandler {

    public DefaultLinkHandler(PDFView pdfView) {
    }
}
