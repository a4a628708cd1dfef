/*
 * Shows a local PDF with the PDFView library. showPdf opens the file at the requested page and
 * sends any load error to the presenter, which can then call showErrorToast. The title shown comes
 * from the presenter's arguments.
 */
package com.elberex.info.screens.pdf;

import android.view.View;

import com.elberex.core.services.Notifier;
import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * The pages of a PDF file, scrolled vertically.
 */
public class PdfAndroidView extends AndroidView<PdfPresenter> {

    private PDFView pdfView;

    @Override
    protected int getLayoutId() {
        return R.layout.info_screen_pdf;
    }

    @Override
    protected void bindView(View root) {
        pdfView = root.findViewById(R.id.pdf_view);
    }

    @Override
    public String getTitle() {
        return getPresenter().getTitle();
    }

    public void showPdf(String file, int page) {
        // defaultPage sets the page opened first. A failed load reaches onPdfError through the
        // callback instead of being thrown here.
        pdfView.fromFile(new File(file))
                .defaultPage(page)
                .onError(error -> getPresenter().onPdfError())
                .load();
    }

    public void showErrorToast() {
        // Shows a long toast-style notice on the view's root, using the shared download-error
        // text.
        Notifier.notify(getRoot(), R.string.common_download_error_alert_text, Notifier.Length.LONG);
    }
}
