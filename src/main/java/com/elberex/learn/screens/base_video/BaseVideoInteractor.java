/*
 * Gives video screens one place to ask about connectivity, downloaded files, device type and
 * volume. It does this by delegating to the context service, the network state provider and the
 * audio manager passed in at construction. Subclasses build on these calls.
 */
package com.elberex.learn.screens.base_video;

import com.elberex.core.services.ElberexAudioManager;
import com.elberex.core.services.VolumeListener;
import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

public abstract class BaseVideoInteractor extends Interactor {

    private final LearnContextInteractorService contextService;
    private final NetworkStateProvider networkStateProvider;
    private ElberexAudioManager audioManager;

    public BaseVideoInteractor(LearnContextInteractorService contextService, NetworkStateProvider networkStateProvider, ElberexAudioManager audioManager) {
        this.contextService = contextService;
        this.networkStateProvider = networkStateProvider;
        this.audioManager = audioManager;
    }

    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    /**
     * Passing the expected size lets the context service report a partly downloaded file as not
     * downloaded.
     */
    public boolean isContentDownloaded(String path, long size) {
        return contextService.isFileExistAndFull(path, size);
    }

    /**
     * Pair each call with removeNetworkStateListener, so the provider does not keep notifying a
     * listener that is no longer used.
     */
    public void addNetworkStateListener(NetworkStateListener networkStateListener) {
        networkStateProvider.addListener(networkStateListener);
    }

    public void removeNetworkStateListener(NetworkStateListener networkStateListener) {
        networkStateProvider.removeListener(networkStateListener);
    }

    public boolean isOldDevice() {
        return contextService.isOldDevice();
    }

    public boolean isOreoDevice() {
        return contextService.isOreoDevice();
    }

    public void setVolume(int volume) {
        audioManager.setVolume(volume);
    }

    public int getVolume() {
        return audioManager.getVolume();
    }

    /**
     * Pair with unregisterAudioListener. That method takes no listener, so it removes whatever the
     * audio manager currently has registered.
     */
    public void registerAudioListener(VolumeListener adapter){
        audioManager.registerVolumeListener(adapter);
    }

    public void unregisterAudioListener(){
        audioManager.unregisterVolumeListener();
    }
}
