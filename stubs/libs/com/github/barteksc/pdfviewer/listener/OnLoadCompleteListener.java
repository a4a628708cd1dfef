package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the AndroidPdfViewer library's listener (see PDFView): told the page count once the
 * document is drawn.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
