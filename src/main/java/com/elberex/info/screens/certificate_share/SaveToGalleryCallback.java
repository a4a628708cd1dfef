/*
 * Single-method callback that reports whether saving a certificate to the gallery succeeded.
 */
package com.elberex.info.screens.certificate_share;

public interface SaveToGalleryCallback {
    void isSuccessful(boolean isSuccess);
}
