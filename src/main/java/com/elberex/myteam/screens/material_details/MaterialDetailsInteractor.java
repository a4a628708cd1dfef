package com.elberex.myteam.screens.material_details;

import com.elberex.myteam.data.ImageAttr;
import com.elberex.myteam.services.MyTeamContextServiceInterface;
import com.elberex.myteam.services.sync.SyncInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Интерактор экрана деталей материала.
 */

public class MaterialDetailsInteractor extends Interactor {
    private final SyncInteractorService syncService;
    private final MyTeamContextServiceInterface contextService;

    @Inject
    public MaterialDetailsInteractor(SyncInteractorService syncService, MyTeamContextServiceInterface contextService) {
        this.syncService = syncService;
        this.contextService = contextService;
    }

    /**
     * Запустить синхронизацию.
     */
    public void sync() {
        // Nothing is returned here; results reach the screen through onSyncComplete of the
        // registered listener.
        syncService.sync();
    }

    /**
     * Получить префикс для названия материала.
     * @param type - тип материала
     * @return - префикс
     */
    public String getPrefix(String type) {
        // The prefix is joined with the material name, separated by a space, to build the answers
        // screen title.
        return contextService.getPrefix(type);
    }

    /**
     * Получить атрибуты иконки.
     * @param type - тип материала
     * @return - атрибуты иконки
     */
    public ImageAttr getImageAttrs(String type) {
        // The result is passed to the answers screen header together with the material image.
        return contextService.getImageAttrs(type);
    }
}
