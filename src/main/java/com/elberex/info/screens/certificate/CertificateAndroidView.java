/*
 * Android view for one certificate image, with a zoomable photo, an empty placeholder, a share
 * menu item and an error dialog. User actions go to the presenter, which calls the show and hide
 * methods here after a load. The share item's visibility is read from the presenter each time the
 * menu is prepared, so invalidateOptionsMenu must run after the download state changes.
 */
package com.elberex.info.screens.certificate;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.info.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.github.chrisbanes.photoview.PhotoView;

public class CertificateAndroidView extends AndroidView<CertificatePresenter> {

    private PhotoView photoView;
    private View emptyView;
    private AlertDialog showAlertDialog;

    @Override
    protected void bindView(View contentView) {
        // Both views must be bound before any show or hide method runs, because those methods use
        // them without null checks.
        this.photoView = contentView.findViewById(R.id.image);
        this.emptyView = contentView.findViewById(R.id.empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certificate_detail;
    }

    @Override
    public void hided() {
        // A dialog that is still open is dismissed so it does not outlive the hidden screen; if no
        // dialog was ever shown, the field is null.
        if (showAlertDialog != null) {
            showAlertDialog.dismiss();
        }
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_detail_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(getPresenter().isDownloaded());
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            getPresenter().onShareClick();
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.info_certs_view_cert_screen_title_text);
    }

    public void showPhotoFromFile(String fileName) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // photo view without an image.
        photoView.setImageBitmap(BitmapFactory.decodeFile(fileName));
    }

    public void showErrorDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage(R.string.info_certs_dwnld_cert_error_text);

        dialogBuilder.setPositiveButton(R.string.info_certs_dwnld_error_repeat_button, (DialogInterface dialog, int which) -> getPresenter().onRetryClick());
        dialogBuilder.setNegativeButton(R.string.info_certs_dwnld_error_back_button, (DialogInterface dialog, int which) -> getPresenter().onBackClick());
        // The dialog cannot be cancelled, so it closes only through the retry or back button.
        dialogBuilder.setCancelable(false);

        showAlertDialog = dialogBuilder.show();
    }

    @Override
    public void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    public void showEmptyView() {
        photoView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        photoView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
