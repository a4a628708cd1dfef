/*
 * Employees business layer that hands a data refresh to the shared sync service. sync() returns
 * nothing; the presenter receives outcomes through its registered SyncListener.
 */
package com.elberex.myteam.screens.employees;

import com.elberex.myteam.services.sync.SyncInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class EmployeesInteractor extends Interactor {

    private final SyncInteractorService syncService;

    @Inject
    public EmployeesInteractor(SyncInteractorService syncService) {
        this.syncService = syncService;
    }

    public void sync() {
        syncService.sync();
    }
}
