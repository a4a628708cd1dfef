/*
 * Contract for the certificate share actions; in the shown implementation the String arguments are
 * treated as certificate URLs from which local paths are derived.
 */
package com.elberex.info.services;

import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.screens.certificate_share.SaveToGalleryCallback;

public interface CertificateContextInteractorServiceInterface {
    void saveToGallery(Certificate certificate, SaveToGalleryCallback callback);
    void printBitmap(String fileName,  String jobName);
    void sendEmail(String fileName);
}
