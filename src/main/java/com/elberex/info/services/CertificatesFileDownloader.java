/*
 * FileDownloader for certificate files that sends the user's access token with every request.
 * Files are stored under the injected certificate naming rule, and the overridden source factory
 * builds a CertificateDownloadObservable whose makeRequest adds the Authorization header.
 */
package com.elberex.info.services;

import com.elberex.core.services.auth.AuthStorage;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.DownloadObservable;
import com.elberex.downloadable.download.FileDownloader;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CertificatesFileDownloader extends FileDownloader {

    private final AuthStorage authStorage;

    @Inject
    public CertificatesFileDownloader(
            OkHttpClient okHttpClient,
            AuthStorage authStorage,
            @com.elberex.info.annotations.CertificateNamingRule NamingRule namingRule) {
        // Both this lifecycle controller and the anonymous one below report every downloadable as
        // actual.
        super(okHttpClient, namingRule, new DownloadLifecycleController.AlwaysActual());
        this.authStorage = authStorage;
    }

    @Override
    protected DownloadObservable createDownloadableSource(Downloadable downloadable, Downloadable apiFileDownloadable) {
        // Each download observable reads with a 4096-byte buffer and shares this downloader's
        // client and naming rule.
        return new CertificateDownloadObservable(
                downloadable,
                okHttpClient,
                4096,
                namingRule,
                new DownloadLifecycleController() {
                    @Override
                    public boolean isDownloadableActual(Downloadable downloadable) {
                        return true;
                    }
                }
        );
    }

    /*
    Переопределено получение запроса для добавления в хедер токена авторизации
     */
    private class CertificateDownloadObservable extends DownloadObservable{

        public CertificateDownloadObservable(Downloadable downloadable, OkHttpClient okHttpClient, long bufferSize, NamingRule namingRule, DownloadLifecycleController controller) {
            // null is passed for the second downloadable, which createDownloadableSource also does
            // not supply.
            super(downloadable, null, okHttpClient, bufferSize, namingRule, controller);
        }

        @Override
        protected Request makeRequest(String url) {
            // The token is read from AuthStorage each time a request is built, so a download uses
            // the token current at that moment, sent with the Bearer prefix.
            return new Request.Builder().url(url).addHeader("Authorization", "Bearer " + authStorage.getAccessToken()).build();
        }
    }
}
