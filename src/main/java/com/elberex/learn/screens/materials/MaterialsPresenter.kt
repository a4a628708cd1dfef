/*
 * Drives the materials screen for a section. When shown, it loads the section's list through the
 * interactor on the io scheduler, shows it on the main thread and, if nothing has been selected
 * yet, selects the material named in the arguments. Starting a material checks that the training
 * exists, then network or download status, before routing to the video. Selecting an item records
 * it and routes to that material's screen.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MaterialsPresenter @Inject constructor(
        @IsTablet isTablet: Boolean,
        @MainThread mainThread: Scheduler,
        tracker: AnalyticTracker,
        private val keyValueStore: KeyValueStore,
        eventBus: AppEventBus,
) : AbstractMaterialsPresenter<MaterialsPresenter>(isTablet, mainThread, tracker, eventBus) {

    override fun showed() {
        super.showed()
        arguments.let { arguments ->
            if (arguments is SectionArguments) {
                // The subscription is registered with addDisposable. Only a successful result
                // updates the view; when an error arrives, nothing is shown.
                addDisposable(interactor.getMaterialsBySectionId(arguments.trainingId, arguments.isAvailable, arguments.sectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { result, t ->
                            if (t == null) {
                                view.setItems(result)
                                // Auto-selection runs only while lastSelectedMaterialId is -1.
                                // Once onSelectMaterialClick sets it, later reloads keep the
                                // user's choice.
                                if (lastSelectedMaterialId == -1) {
                                    findAndSelectItem(result)
                                }
                            }
                        })
                updateTitle()
            }
        }
    }

    private fun findAndSelectItem(result: List<Any>) {
        for (i in result.indices) {
            val item = result[i]
            // The index i is the item's position in the full list, header included, and is passed
            // as the view position.
            if (item is SectionItem && item.materialId == arguments.materialId) {
                onSelectMaterialClick(item, i)
                return
            }
        }
    }

    override fun onStartMaterialClick(sectionItem: SectionItem, position: Int) {
        if (interactor.isTrainingExists(arguments.trainingId)) {
            // When online, the video starts only through the dialog's callback. When offline, the
            // training must already be downloaded.
            if (interactor.isOnline()) {
                view.watchVideoOnMoileConnectionDialog { startMaterialVideo(sectionItem, position) }
            } else {
                if (interactor.isTrainingLoaded(arguments.trainingId)) {
                    startMaterialVideo(sectionItem, position)
                } else {
                    view.showNoNetworkToast()
                }
            }
        } else {
            // If the training no longer exists, the user sees a message and goes back to the
            // sections screen.
            view.showMaterialIsNotExistsMessage()
            router.goBackToSections()
        }
    }

    fun startMaterialVideo(sectionItem: SectionItem, position: Int) {
        // The flag is stored before the item is refreshed and the video is opened.
        keyValueStore.setBoolean("FIRST_TRAINING_VIDEO", true)

        view.refreshItem(position)
        router.startTrainingVideo(arguments.trainingId, sectionItem.sectionId, sectionItem.materialIndex, "materials")
    }

    override fun onSelectMaterialClick(sectionItem: SectionItem, position: Int) {
        lastSelectedMaterialId = sectionItem.materialId
        view.selectItem(position)
        // The availability flag passed on is true for any state other than LOCKED.
        router.updateMaterialsScreen(arguments.trainingId, sectionItem.state != SectionState.LOCKED, sectionItem.materialId)
    }

    fun updateTitle() {
        // The title is set only when the material name lookup returns non-null.
        interactor.getMaterialTitle(arguments.materialId)?.let { view.setTitle(it) }
    }
}
