package com.elberex.info.screens.pdf;

import com.elberex.info.InfoRouter;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * Shows a material's PDF from its local file; a file that can't be read closes the screen.
 */
public class PdfPresenter extends Presenter<InfoRouter, PdfAndroidView, Interactor, PdfArguments> {

    @Inject
    public PdfPresenter() {
    }

    @Override
    public void viewCreated() {
        getView().showPdf(getArguments().file, getArguments().page);
    }

    public String getTitle() {
        return getArguments().title;
    }

    public void onPdfError() {
        getView().showErrorToast();
        getRouter().back();
    }
}
