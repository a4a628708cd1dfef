/*
 * Performs device-side actions on a downloaded certificate image: copying it into the public
 * Pictures folder, printing it, and attaching it to an email. Each action derives the local path
 * from the certificate URL with the injected NamingRule, so the file is expected to be on disk
 * already under that rule. The activity and print helper are taken from ShareHelperProvider at
 * call time rather than stored.
 */
package com.elberex.info.services;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.print.PrintHelper;

import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.screens.share_screen.utils.FileUtilsKt;
import com.elberex.core.screens.share_screen.utils.Transliterate;
import com.elberex.downloadable.AndroidCacheFilesDirNamingRule;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.screens.certificate_share.SaveToGalleryCallback;
import com.elberex.screens.android.module.interactor.ContextInteractorService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import javax.inject.Inject;

public class CertificateContextInteractorService extends ContextInteractorService implements CertificateContextInteractorServiceInterface{

    private final ShareHelperProvider shareHelper;
    private final NamingRule namingRule;

    @Inject
    public CertificateContextInteractorService(Context context, ShareHelperProvider shareHelper, NamingRule namingRule) {
        super(context);
        this.shareHelper = shareHelper;
        this.namingRule = namingRule;
    }

    @Override
    public void saveToGallery(Certificate certificate, SaveToGalleryCallback callback) {
        // RxPermissions is bound to the current activity. If write access is already granted the
        // save runs immediately; otherwise saveCertificate runs only after the user grants it, and
        // the subscriber does nothing when granted is false.
        final RxPermissions rxPermissions = new RxPermissions(shareHelper.getActivity());
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveCertificate(certificate, callback);
        } else {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted)
                            saveCertificate(certificate, callback);
                    });
        }
    }

    @Override
    public void printBitmap(String url, String jobName) {
        final PrintHelper printHelper = shareHelper.getPrintHelper();
        // Fit mode scales the whole certificate onto the page while keeping its aspect ratio.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // The URL is wrapped only so the naming rule can derive the local path; nothing is
        // downloaded here.
        final Downloadable downloadable = new SimpleUrlDownloadable(url);
        final String filename = getFileName(downloadable);
        final Bitmap bitmap = BitmapFactory.decodeFile(filename);
        // On devices without print support the bitmap is still decoded but never sent to the
        // printer.
        if (PrintHelper.systemSupportsPrint())
            printHelper.printBitmap(jobName, bitmap);
    }

    @Override
    public void sendEmail(String url) {
        final Downloadable downloadable = new SimpleUrlDownloadable(url);
        final String filename = getFileName(downloadable);
        // The export copy is named by the cache-files naming rule with .png appended, a separate
        // path from the file the injected rule points to.
        final NamingRule rule = new AndroidCacheFilesDirNamingRule(getContext());
        final String exportFileName = rule.getFilenameFromDownloadable(downloadable) + ".png";

        FileUtilsKt.copy(filename, exportFileName);

        // The copied file is attached as EXTRA_STREAM and the system chooser is shown with a null
        // title.
        Intent intent=new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(exportFileName)));
        shareHelper.getActivity().startActivity(Intent.createChooser(intent, null));
    }

    public void saveCertificate(Certificate certificate, SaveToGalleryCallback callback){
        // Same path lookup as the other actions; a missing local file reports failure immediately
        // without touching external storage.
        String filename = getFileName(new SimpleUrlDownloadable(certificate.getUrl()));
        File file = new File(filename);
        if (file.exists()) {
            try {
                // The exported name is the transliterated certificate title plus .png, so two
                // certificates with the same title map to the same path in Pictures.
                final String translitTitle = Transliterate.translit(certificate.getTitle());
                final String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                        File.separator + translitTitle + ".png";
                FileUtilsKt.copy(filename, fileName);
                // Success is reported only from the media scanner's completion callback, after the
                // copy has been registered with the media store. Any exception thrown while naming
                // or copying reports failure instead.
                MediaScannerConnection.scanFile(getContext(), new String[]{fileName}, null,
                        (path, uri) -> callback.isSuccessful(true));
            } catch (Exception e) {
                callback.isSuccessful(false);
                e.printStackTrace();
            }
        } else {
            callback.isSuccessful(false);
        }
    }

    private String getFileName(Downloadable downloadable){
        return namingRule.getFilenameFromDownloadable(downloadable);
    }


}
