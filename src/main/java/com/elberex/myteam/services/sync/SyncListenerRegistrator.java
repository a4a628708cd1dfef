/*
 * Thin facade that screens use to attach and detach sync listeners per SyncType on
 * SyncInteractorService. registerWithTypeAndId first records an id and a type parameter for that
 * type, then adds the listener. unregister removes by type alone, so the caller needs no reference
 * to the listener.
 */
package com.elberex.myteam.services.sync;

import javax.inject.Inject;

/**
 * Registers the screens' listeners, and the parameters of their requests, with the team's sync service.
 */
public class SyncListenerRegistrator {

    private final SyncInteractorService syncService;

    @Inject
    public SyncListenerRegistrator(SyncInteractorService syncService) {
        this.syncService = syncService;
    }

    public void register(SyncType type, SyncListener listener) {
        syncService.addSyncListener(type, listener);
    }

    public void registerWithTypeAndId(SyncType type, SyncListener listener, int id, String typeParameter) {
        syncService.addIdParameter(type, id);
        syncService.addTypeParameter(type, typeParameter);
        syncService.addSyncListener(type, listener);
    }

    public void unregister(SyncType type) {
        syncService.removeListenerForType(type);
    }
}
