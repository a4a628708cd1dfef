package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the AndroidPdfViewer library's listener (see PDFView): told why a document could
 * not be opened.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
