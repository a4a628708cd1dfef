/*
 * Resolves a certificate to a local image file path, reusing a non-empty file already on disk or
 * downloading it first. The work is wrapped in a lazy Single that runs on the io scheduler. The
 * download subscription is registered with the interactor's disposables.
 */
package com.elberex.info.screens.certificate;

import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.Progress;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.info.annotations.CertificateNamingRule;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.services.CertificatesFileDownloader;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

public class CertificateInteractor extends Interactor {

    private final NamingRule namingRule;
    private final CertificatesFileDownloader downloadFileHandler;

    @Inject
    public CertificateInteractor(@CertificateNamingRule NamingRule namingRule, CertificatesFileDownloader downloadFileHandler) {
        this.namingRule = namingRule;
        this.downloadFileHandler = downloadFileHandler;
    }

    public Single<String> loadPhoto(Certificate certificate) {

        return Single.<String>create(emitter -> {

            final SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(certificate.getUrl(), 1L);
            // The naming rule turns the downloadable into the local path that is checked below and
            // later emitted.
            final String filenameFromDownloadable = namingRule.getFilenameFromDownloadable(downloadable);
            final File file = new File(filenameFromDownloadable);

            // An existing but empty file is treated as absent and downloaded again; a cached hit
            // emits the absolute path, while a fresh download emits the path exactly as the naming
            // rule returned it.
            if (file.exists() && file.length() > 0) {
                emitter.onSuccess(file.getAbsolutePath());
            } else {
                downloadFileHandler.downloadOne(downloadable).subscribe(new Observer<Progress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Progress value) {
                        //No-op
                    }

                    @Override
                    public void onError(Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // Success is emitted only on completion, so progress events are ignored,
                        // and a download error ends the Single through onError instead.
                        emitter.onSuccess(filenameFromDownloadable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }
}
