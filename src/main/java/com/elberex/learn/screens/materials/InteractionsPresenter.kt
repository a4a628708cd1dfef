/*
 * Lists the interactions of one material within a training, reusing the materials view and
 * interactor. It loads on show and, on tablets, again whenever arguments are set. Every load and
 * start click first checks that the training still exists; if it does not, it shows a message and
 * routes back to sections. Loading runs on the io scheduler and delivers to mainThread, and a
 * synchronization follows each result.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.core.services.synchronization.EmptyUpdateListener
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InteractionsPresenter @Inject constructor(@IsTablet isTablet : Boolean,
                                                @MainThread mainThread: Scheduler,
                                                tracker: AnalyticTracker,
                                                eventBus: AppEventBus)
    : AbstractMaterialsPresenter<InteractionsPresenter>(isTablet, mainThread, tracker, eventBus) {

    override fun showed() {
        super.showed()
        reload()
    }

    fun reload() {
        arguments?.let {
            whenTrainingExists(it.trainingId) {
                // Items are replaced only on success. Synchronize runs after both success and
                // error.
                addDisposable(interactor.getInteractionsByMaterialId(it.trainingId, it.isAvailable, it.materialId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { list, throwable ->
                            if (throwable == null) {
                                view.setItems(list)
                            }
                            interactor.synchronize(EmptyUpdateListener())
                        })
                // The title is updated right after subscribing, without waiting for the list to
                // arrive.
                updateTitle()

            }
        }
    }

    override fun setArguments(arguments: MaterialArguments?) {
        super.setArguments(arguments)
        // super runs first because reload reads arguments. On phones, loading waits for showed
        // instead.
        if (isTablet) reload()
    }

    override fun onStartMaterialClick(sectionItem: SectionItem, position: Int) {
        whenTrainingExists(arguments!!.trainingId) {
            // The row is redrawn before navigating away.
            view.refreshItem(position)
            when (sectionItem.type) {
                InteractionType.VIDEO -> startVideo(sectionItem)
                InteractionType.DND -> router.startTestDndScreen(sectionItem.materialId, sectionItem.sourceId, "materials")
                InteractionType.MSQ, InteractionType.IMAGE -> router.startTestMcqScreen(sectionItem.materialId, sectionItem.sourceId, "materials")
            }
        }
    }

    /**
     * Interaction rows are never highlighted, even on tablets.
     */
    override fun isSelected(materialId: Int): Boolean {
        return false
    }

    private fun startVideo(sectionItem: SectionItem) {
        // When online, the user confirms in a mobile-connection dialog before the video opens.
        // When offline, the video opens only if the training is already loaded; otherwise a
        // no-network toast appears.
        if (interactor.isOnline()) {
            view.watchVideoOnMoileConnectionDialog {
                router.startInteractionVideo(sectionItem.materialId, "materials")
            }
        } else {
            if (interactor.isTrainingLoaded(arguments!!.trainingId)) {
                router.startInteractionVideo(sectionItem.materialId, "materials")
            } else {
                view.showNoNetworkToast()
            }
        }
    }

    override fun onSelectMaterialClick(sectionItem: SectionItem, position: Int) {
        // Selecting an item reacts only when it is locked. Other selections do nothing here.
        if (sectionItem.state == SectionState.LOCKED) onLockClick()
    }

    override fun onLockClick() {
        view.showLockedInteractionDialog()
    }

    private fun whenTrainingExists(trainingId: Int, callback: () -> Unit) {
        if (interactor.isTrainingExists(trainingId)) {
            callback()
        } else {
            view.showMaterialIsNotExistsMessage()
            router.goBackToSections()
        }
    }

    fun updateTitle() {
        // The !! throws if no arguments were set. The title is left unchanged when the interactor
        // returns null.
        val title = interactor.getMaterialTitle(arguments!!.materialId)
        title?.let { view.setTitle(it) }
    }
}
