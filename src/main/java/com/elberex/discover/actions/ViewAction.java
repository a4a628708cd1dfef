/*
 * Reports that the user viewed one material and updates the stored copy. Callers must call view
 * first to choose the material. execute then sends the view and any pending is-new changes, or
 * returns a placeholder Single when there is nothing to send.
 */
package com.elberex.discover.actions;

import com.elberex.core.services.isnew.IsNewService;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;

import java.util.Collections;

import javax.inject.Inject;

public class ViewAction extends Action {

    private final DiscoverRetrofitService api;
    private final IsNewService isNewService;
    private final DiscoverRepository repository;

    /**
     * -1 means no material has been chosen yet; view sets the real id from the bean.
     */
    private int viewedMaterialId = -1;
    private DiscoverBean tempMaterial;

    @Inject
    public ViewAction(DiscoverRepository repository, DiscoverRetrofitService api, IsNewService isNewService) {
        this.repository = repository;
        this.api = api;
        this.isNewService = isNewService;
    }

    @Override
    public Single execute() {
        // Sends only when the view was never sent or the material is still marked new; otherwise
        // nothing is sent.
        if (viewedMaterialId != -1 && (!tempMaterial.isViewWasSent() || tempMaterial.isNew())) {
            return api.sendViews(Collections.singletonList(viewedMaterialId))
                    .map(isNewDtos -> {
                        // After a successful send, this pushes the pending is-new changes and
                        // passes dropIsNewBeans as the callback.
                        isNewService.send(
                                DiscoverModule.LINK_DISCOVERS,
                                repository.getIsNewChanges(), repository::dropIsNewBeans);
                        return isNewDtos;
                    })
                    .doOnEvent((o, throwable) -> {
                        tempMaterial.setChanged(true);
                        tempMaterial.setNew(false);
                        if (throwable == null) {
                            tempMaterial.setViewWasSent(true);
                        }
                        if (!tempMaterial.isViewed()) {
                            tempMaterial.setViews(tempMaterial.getViews() + 1);
                            tempMaterial.setViewed(true);
                        }

                        repository.updateDiscover(tempMaterial);
                    });
        }
        // With nothing to send, a placeholder is emitted so callers can subscribe the same way.
        return Single.just(new Object());
    }

    public void view(DiscoverBean temp) {
        this.tempMaterial = temp;
        viewedMaterialId = tempMaterial.getId();
    }

}
