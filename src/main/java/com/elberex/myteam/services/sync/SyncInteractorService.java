/*
 * Runs a batch of team data requests in the background and hands one combined result to listeners
 * registered per sync type. Callers register a listener, and for the per-material or per-employee
 * types an id and a type parameter, then call sync(). sync() tells every listener it started,
 * fetches each registered type one after another on the io scheduler, and delivers a single
 * SyncResults on the main-thread scheduler. The three maps are shared state keyed by SyncType, so
 * each type has at most one listener, one id and one type parameter at a time.
 */
package com.elberex.myteam.services.sync;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.events.EventsApiService;
import com.elberex.myteam.services.MyTeamApiService;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SyncInteractorService {

    private final MyTeamApiService api;
    private final Scheduler mainThreadScheduler;
    private final EventsApiService eventsApiService;
    private final Map<SyncType, SyncListener> listeners;
    private final Map<SyncType, Integer> idParameters;
    private final Map<SyncType, String> typeParameters;

    @Inject
    public SyncInteractorService(MyTeamApiService api,
                          @MainThread Scheduler mainThreadScheduler,
                          EventsApiService eventsApiService) {
        this.api = api;
        this.eventsApiService = eventsApiService;
        this.mainThreadScheduler = mainThreadScheduler;
        listeners = new HashMap<>();
        idParameters = new HashMap<>();
        typeParameters = new HashMap<>();
    }

    public void sync(){
        for (SyncListener syncListener : listeners.values()) {
            syncListener.onSyncStart();
        }
        // Snapshots taken on the calling thread, so adding or removing listeners or parameters
        // while the background work runs does not change which types are fetched or with what
        // arguments.
        Set<SyncType> types = new HashSet<>(listeners.keySet());
        Map<SyncType, Integer> ids = new HashMap<>(idParameters);
        Map<SyncType, String> typeParams = new HashMap<>(typeParameters);
        Single.create(emitter -> {
            SyncResults syncResults = new SyncResults();
            // The requests run one at a time with blockingGet on the io thread; the first one that
            // throws skips the rest, and the whole sync is reported as failed even if earlier
            // types already succeeded.
            try {
                for (SyncType type : types) {
                    switch (type) {
                        case EMPLOYEES:
                            syncResults.setEmployees(api.getAllEmployees().blockingGet());
                            break;

                        case MATERIALS:
                            syncResults.setMaterials(api.getMaterials().blockingGet());
                            break;

                        case EMPLOYEES_BY_MATERIAL:
                            // Uses the parameters as they were when sync() was called. If none were
                            // set for this type, the call gets null.
                            syncResults.setEmployeesByTraining(
                                    api.getMaterialEmployees(
                                            typeParams.get(SyncType.EMPLOYEES_BY_MATERIAL),
                                            ids.get(SyncType.EMPLOYEES_BY_MATERIAL)
                                    ).blockingGet()
                            );
                            break;

                        case MATERIALS_BY_EMPLOYEE:
                            syncResults.setTrainingsByEmployee(
                                    api.getUserMaterials(
                                            ids.get(SyncType.MATERIALS_BY_EMPLOYEE)
                                    ).blockingGet()
                            );
                            break;

                        // Other types fetch nothing, but their listeners still receive the
                        // successful result.
                        default:
                            break;
                    }
                }
                syncResults.setSuccess(true);
                emitter.onSuccess(syncResults);
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .subscribe(o -> {
                    // Listeners are looked up in the live map at delivery time, so one removed
                    // during the sync is skipped; every notified listener receives the same
                    // SyncResults holding all fetched types.
                    for (SyncType syncType : types) {
                        SyncListener syncListener = listeners.get(syncType);
                        if (syncListener != null){
                            syncListener.onSyncComplete((SyncResults) o);
                        }
                    }
                }, throwable -> {
                    // On failure each listener gets a fresh result with success false and the
                    // throwable, not any partial data.
                    SyncResults syncResults = new SyncResults();
                    syncResults.setSuccess(false);
                    syncResults.setThrowable((Throwable) throwable);
                    for (SyncType syncType : types) {
                        SyncListener syncListener = listeners.get(syncType);
                        if (syncListener != null){
                            syncListener.onSyncComplete(syncResults);
                        }
                    }
                });
    }

    /**
     * Putting a second listener for the same type replaces the first.
     */
    public void addSyncListener(SyncType type, SyncListener syncListener){
        listeners.put(type, syncListener);
    }

    public void removeListenerForType(SyncType type){
        listeners.remove(type);
    }

    public void addIdParameter(SyncType type, int id){
        idParameters.put(type, id);
    }

    public void addTypeParameter(SyncType type, String typeParameter){
        typeParameters.put(type, typeParameter);
    }
}
