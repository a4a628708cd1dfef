package com.elberex.core.services.synchronization;

import com.elberex.core.services.UpdateException;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.download.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The start synchronization: syncs each module in turn, waiting for it, then downloads the files
 * the modules ask to preload. Blocks the calling thread until done.
 */
public class CoreSynchronizationService {
    private final FileDownloader fileDownloader;
    private final NamingRule namingRule;

    public CoreSynchronizationService(FileDownloader fileDownloader, NamingRule namingRule,
                                      AuthInteractor authInteractor, AuthStorage authStorage) {
        this.fileDownloader = fileDownloader;
        this.namingRule = namingRule;
    }

    /**
     * A module that fails does not stop the others; the first error is reported at the end,
     * wrapped in a SynchronizationException that stops the sync only for an UpdateException.
     * Null entries (a missing module) are skipped.
     */
    public void sync(List<ModuleSynchronizable> modules, SyncProgressListener listener) {
        listener.onStart();
        Exception firstError = null;
        int done = 0;
        for (ModuleSynchronizable module : modules) {
            if (module != null) {
                Exception error = syncModule(module);
                if (firstError == null) {
                    firstError = error;
                }
            }
            listener.onProgress(new SyncState(modules.size(), ++done));
        }
        for (ModuleSynchronizable module : modules) {
            if (module != null) {
                preload(module.getDataForPreload());
            }
        }
        if (firstError != null) {
            listener.onError(new SynchronizationException(firstError, firstError instanceof UpdateException
                    && ((UpdateException) firstError).shouldStopSync()));
        } else {
            listener.onComplete();
        }
    }

    private Exception syncModule(ModuleSynchronizable module) {
        final Exception[] error = new Exception[1];
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            module.syncData(new UpdateListener() {
                @Override
                public void onEndUpdate() {
                    latch.countDown();
                }

                @Override
                public void onError(Exception exception) {
                    error[0] = exception;
                    latch.countDown();
                }
            });
            latch.await();
        } catch (Exception e) {
            return e;
        }
        return error[0];
    }

    /**
     * Files already on disk are skipped; a file that fails stays missing until the next start.
     */
    private void preload(List<? extends Downloadable> downloadables) {
        for (Downloadable downloadable : downloadables) {
            for (Downloadable file : FileDownloader.getFiles(downloadable)) {
                if (new File(namingRule.getFilenameFromDownloadable(file)).exists()) {
                    continue;
                }
                try {
                    fileDownloader.downloadOne(file).ignoreElements().blockingAwait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
