/*
 * Base for presenters of a materials list. Subclasses decide what selecting and starting an item
 * do. The self-type P lets views and holders be typed to the concrete presenter while sharing the
 * tablet flag, scheduler, tracker and event bus.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import javax.inject.Inject

abstract class AbstractMaterialsPresenter<P : AbstractMaterialsPresenter<P>> @Inject constructor(@IsTablet val isTablet : Boolean,
                                                                                                @MainThread val mainThread: Scheduler,
                                                                                                val tracker: AnalyticTracker,
                                                                                                val eventBus: AppEventBus) :
        ListPresenter<LearnAndroidRouter, MaterialsAndroidView<P>, MaterialsInteractor, MaterialArguments>() {

    /**
     * -1 means nothing is selected yet.
     */
    var lastSelectedMaterialId: Int = -1

    abstract fun onSelectMaterialClick(sectionItem: SectionItem, position: Int)

    abstract fun onStartMaterialClick(sectionItem: SectionItem, position: Int)

    /**
     * Highlighting applies only on tablets, and only to the item whose id equals
     * lastSelectedMaterialId.
     */
    open fun isSelected(materialId: Int): Boolean {
        return isTablet && lastSelectedMaterialId == materialId
    }

    /**
     * Default handling for a locked item. Subclasses may swap in a different dialog.
     */
    open fun onLockClick() {
        view.showLockedMaterialDialog()
    }
}
