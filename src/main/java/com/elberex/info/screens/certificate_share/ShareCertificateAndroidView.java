/*
 * Transparent share overlay with four tap targets, one each for the background, email, print and
 * gallery, each forwarded to ShareCertificatePresenter. A share menu action closes the overlay
 * again. The presenter calls back into showSaveToGallerySuccessNotification once a gallery save
 * succeeds.
 */
package com.elberex.info.screens.certificate_share;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.services.Notifier;
import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class ShareCertificateAndroidView extends AndroidView<ShareCertificatePresenter> {
    @Override
    protected void bindView(View view) {
        // Tapping the rel container dismisses the overlay, the same as back.
        View relLayout = view.findViewById(R.id.rel);
        relLayout.setOnClickListener(v -> getPresenter().onBackClick());

        View email = view.findViewById(R.id.email);
        email.setOnClickListener(v -> getPresenter().onSendEmailClick());

        View print = view.findViewById(R.id.print);
        print.setOnClickListener(v -> getPresenter().onPrintClick());

        View galley = view.findViewById(R.id.gallery);
        galley.setOnClickListener(v -> getPresenter().onSaveToGalleryClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certificate_share;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_detail_menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Choosing share again while the overlay is open closes it; returning false leaves other
        // items to other handlers.
        if (item.getItemId() == R.id.action_share){
            getPresenter().onBackClick();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.info_certs_view_cert_screen_title_text);
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showSaveToGallerySuccessNotification() {
        // Shown as a long notice on the root view when the presenter's gallery callback reports
        // success.
        Notifier.notify(getRoot(), R.string.info_certs_toast_save_to_gallery_button, Notifier.Length.LONG);
    }

}
