package com.github.barteksc.pdfviewer.link;

/**
 * Stand-in for the AndroidPdfViewer library's link handler type (see PDFView); the stand-in view
 * draws pages as pictures, so it follows no links.
 */
public interface LinkHandler {
}
