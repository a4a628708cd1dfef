/*
 * Forwards the materials presenter's requests to injected services: a sync of the remote data,
 * filter items, type prefixes and image attributes from the context service, and date formatting
 * through the time handler. It holds no state of its own besides these three services.
 */
package com.elberex.myteam.screens.materials;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.myteam.data.ImageAttr;
import com.elberex.myteam.services.MyTeamContextServiceInterface;
import com.elberex.myteam.services.sync.SyncInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class MaterialsInteractor extends Interactor {

    private final SyncInteractorService syncService;
    private final MyTeamContextServiceInterface contextService;
    private final TimeHandler timeHandler;

    @Inject
    public MaterialsInteractor(SyncInteractorService syncService, MyTeamContextServiceInterface contextService, TimeHandler timeHandler) {
        this.syncService = syncService;
        this.contextService = contextService;
        this.timeHandler = timeHandler;
    }

    public void sync() {
        syncService.sync();
    }

    public String[] getFilterItems() {
        return contextService.getFilterItems();
    }

    public String getPrefix(String type) {
        return contextService.getPrefix(type);
    }

    public ImageAttr getImageAttrs(String type) {
        return contextService.getImageAttrs(type);
    }

    /**
     * The date arrives as a string of epoch-style digits and is parsed with Long.valueOf, so a
     * non-numeric or empty string throws NumberFormatException before any formatting; the
     * presenter only calls this for non-empty dates.
     */
    public String getDateString(String date) {
        return timeHandler.getFormattedDate(Long.valueOf(date));
    }
}
