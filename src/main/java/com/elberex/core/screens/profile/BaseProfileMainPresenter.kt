/*
 * Shared presenter logic for profile screens. It listens on the app event bus only while shown and
 * refreshes on each show. It builds widget lists filtered by module availability and condenses the
 * results widget into one success percentage for the view. Phone and email taps lead to a
 * change-info dialog for the current user, or to calling and mailing another person. Subclasses
 * supply refresh, widget loading and the current-user check.
 */
package com.elberex.core.screens.profile

import com.elberex.core.data.TrainingForView
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter

abstract class BaseProfileMainPresenter<ROUTER : RouterWrapper,
        INTERACTOR : BaseProfileMainInteractor,
        ARGUMENTS : ProfileMainArguments,
        PRESENTER : BaseProfileMainPresenter<ROUTER, INTERACTOR, ARGUMENTS, PRESENTER, VIEW>,
        VIEW : BaseProfileMainAndroidView<ROUTER, INTERACTOR, ARGUMENTS, VIEW, PRESENTER>>(
        protected val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        val moduleDescriptionProvider: ModuleDescriptionProvider,
        protected val tracker: AnalyticTracker,
        val userStorage: UserStorage,
        protected val appEventBus: AppEventBus,
        protected val phoneCallAppLauncher: PhoneCallAppLauncher,
        val emailAppLauncher: EmailAppLauncher
) :
        Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>(),
        AppEventListener,
        WidgetClick {
    private val downloads = mutableListOf<TrainingForView>()

    /**
     * True when the "messages" module is enabled, checked again on each read.
     */
    val isMessagesAvailable
        get() = moduleAvailabilityProvider.isModuleAvailable("messages")


    override fun showed() {
        super.showed()

        // Added on every show and removed in hided, so events arrive only while the screen is
        // visible.
        appEventBus.addListener(this)

        refresh()
    }

    abstract fun refresh()

    /**
     * Runs callback only for an available module and appends its widget unless it returns null, so
     * disabled modules never build widgets.
     */
    fun addWidget(moduleKey: String, widgets: MutableList<Widget>, callback: () -> Widget?) {
        if (moduleAvailabilityProvider.isModuleAvailable(moduleKey)) {
            callback.invoke()?.let { widgets.add(it) }
        }
    }

    fun showMaterials(widgets: List<Widget>) {
        val resultsWidget = widgets.firstOrNull { it.type == "results" }

        // Without a results widget the empty rating is shown; a results widget whose data is not a
        // WidgetList shows nothing.
        if (resultsWidget == null) {
            view.showEmptyRating()
        } else if (resultsWidget.data is WidgetList<*>) {
            val materialsList = (resultsWidget.data as Iterable<*>).filterIsInstance<ResultData>()
                    .filter { it.type != "events" && it.type != "all" }

            // Sums ResultData except "events" and "all" items, e.g. 3 of 4 and 1 of 6 give 4/10,
            // shown as 40 with total 10; a zero total gives NaN, which toInt turns into 0.
            var total = 0
            var success = 0

            for (item in materialsList) {
                total += item.amount.total
                success += item.amount.success
            }

            // success rate in percent over all materials except events
            view.showMaterials(((success.toFloat() / total) * 100).toInt(), total)
        }
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    abstract fun getWidgets(id: Int)

    abstract fun isCurrentUser(): Boolean

    /**
     * For the current user a phone tap offers to change info; for anyone else it opens a dialog
     * whose confirmation reaches onPhoneDialogClick to place the call.
     */
    fun onPhoneClick(phone: String) {
        if (isCurrentUser()) view.showDialogChangeInfo() else onChiefPhoneClick(phone)
    }

    fun onEmptyEmailClick() {
        if (isCurrentUser()) view.showEmptyEmailDialog()
    }

    fun onEmailClick(email: String) {
        if (isCurrentUser()) view.showDialogChangeInfo() else onChiefEmailClick(email)
    }

    fun onChiefEmailClick(email: String) {
        emailAppLauncher.mailTo(email).start("", false)
    }

    fun onChiefPhoneClick(phone: String) {
        view.showPhoneDialog(phone)
    }

    fun onPhoneDialogClick(phone: String) {
        phoneCallAppLauncher.start(phone)
    }
}
