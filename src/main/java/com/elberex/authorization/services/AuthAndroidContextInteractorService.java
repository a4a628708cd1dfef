/*
 * Android side of AuthContextInteractorService: makeUpdate passes the stored context and the given
 * listener on to AuthModule.startUpdate, and the restart check always answers false.
 */
package com.elberex.authorization.services;

import android.content.Context;

import com.elberex.authorization.AuthModule;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import okhttp3.OkHttpClient;

public class AuthAndroidContextInteractorService extends ContextInteractorService implements AuthContextInteractorService {

    public AuthAndroidContextInteractorService(Context context, OkHttpClient client) {
        super(context);
    }

    @Override
    public void makeUpdate(SyncProgressListener listener) {
        AuthModule.startUpdate(getContext(), listener);
    }

    /**
     * Nothing in the app asks for a restart before the sync.
     */
    @Override
    public boolean isApplicationRestartNeeded() {
        return false;
    }
}
