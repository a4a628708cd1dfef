/*
 * Drives the details screen of one material. loadData fetches the material by the id in the
 * arguments. onDataLoaded then fills the view and, while the material is still marked new, records
 * the view and fires an IsNewChanged event for the info module. receiveData runs a synchronization
 * and reports the outcome to the base presenter. The tap handlers read the stored material field,
 * and attachment downloads run on the IO scheduler before returning to the main thread.
 */
package com.elberex.info.screens.details;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoModule;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * One material: its picture, text, attachment and favourite star. Opening it records the view.
 */
public class DetailsPresenter extends BaseDetailsPresenter<InfoRouter, DetailsAndroidView, MaterialsInteractor, MaterialsArguments> {

    private final Scheduler mainThread;
    private final InfoSynchronizationService synchronizationService;
    private final AppEventBus eventBus;
    /**
     * Null until loadData finds the material named by the arguments.
     */
    private InfoMaterialBean material;

    @Inject
    public DetailsPresenter(@MainThread Scheduler mainThread,
                            ConfigurationManager configurationManager,
                            InfoSynchronizationService synchronizationService,
                            AppEventBus eventBus) {
        super(mainThread, configurationManager);
        this.mainThread = mainThread;
        this.synchronizationService = synchronizationService;
        this.eventBus = eventBus;
    }

    @Override
    protected boolean loadData() {
        // With no arguments the material stays null, and loadData returns false.
        material = getArguments() != null ? getInteractor().getMaterial(getArguments().materialId) : null;
        return material != null;
    }

    @Override
    protected void onDataLoaded() {
        getView().setTitle(material.getTitle());
        getView().setMaterial(material, getInteractor().isFavorite(material.getId()), hasAttachment());
        // The new check runs before setViewed, which clears the isNew flag. The event therefore
        // fires only on the first opening while the material is new.
        if (getInteractor().isNew(material.getId())) {
            getInteractor().setViewed(material.getId());
            eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(InfoModule.MODULE_ID));
        }
    }

    @Override
    protected void receiveData() {
        // A finished sync calls onReceiveSuccess and any error calls onReceiveFailed. The
        // exception itself is not passed on.
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
            }
        });
    }

    public boolean hasAttachment() {
        return material != null && !ApiFile.isEmpty(material.getAttachment());
    }

    public void onFavoriteClick() {
        getInteractor().toggleFavorite(material.getId());
        getView().setFavorite(getInteractor().isFavorite(material.getId()));
    }

    /**
     * The largest size of the picture opens in the image viewer.
     */
    public void onImageClick() {
        Image image = material.getImage();
        // Prefers origin, then large, then medium. For example, an image with a large file but no
        // origin opens the large one. If all three are null, nothing opens.
        ApiFile file = image.origin != null ? image.origin : image.large != null ? image.large : image.medium;
        if (file != null) {
            getRouter().startImageScreen(file.url);
        }
    }

    /**
     * The attachment is fetched, unless the catalog was downloaded, and opens in the PDF viewer.
     */
    public void onAttachmentClick() {
        ApiFile attachment = material.getAttachment();
        // The progress indicator fades in on subscribe and fades out in doFinally, which runs on
        // success, error or disposal. addDisposable registers the subscription with the base
        // presenter. Any load error shows the no-network toast.
        addDisposable(getInteractor().loadFile(attachment.url, attachment.size)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(path -> getRouter().startPdfScreen(path, 0, material.getTitle(), material.getId(), false),
                        error -> getView().showNoNetworkToast()));
    }

    public void onShareClick() {
        getRouter().startShareScreen(material.getTitle(), material.getAttachment());
    }
}
