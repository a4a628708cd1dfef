/*
 * Drives the current user's profile dashboard. It loads widgets through the interactor, splits
 * them into progress, profile-data, rating and material sections for the view, and routes widget
 * taps to screens or to like requests. Each request is tracked with addDisposable. Requests that
 * manage a progress indicator fade it in on subscribe and out when they finish. While the screen
 * is shown, the presenter is registered as a FullSyncListener, so sync outcomes toggle the view's
 * sync-error state. A successful widget load can start a sync when the service reports statistics.
 */
package com.elberex.profile.screens.profile

import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.progress.discover.adapter.DiscoverPair
import com.elberex.core.screens.profile.progress.month_focus.adapter.FocusDiscoverPair
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusInfoMaterial
import com.elberex.core.screens.profile.progress.month_focus.adapter.PairData
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.Widget
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.profile.ProfileAndroidRouter

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Only mainThread and fullSyncService are kept by this class; the other constructor parameters go
 * straight to the base presenter. mainThread is the scheduler on which team and like responses are
 * observed.
 */
class ProfileMainPresenter @Inject constructor(
        private val mainThread: Scheduler,
        internal val fullSyncService: FullSyncService,
        moduleAvailabilityProvider: ModuleAvailabilityProvider,
        moduleDescriptionProvider: ModuleDescriptionProvider,
        tracker: AnalyticTracker,
        userStorage: UserStorage,
        appEventBus: AppEventBus,
        phoneCallAppLauncher: PhoneCallAppLauncher,
        emailAppLauncher: EmailAppLauncher
) : BaseProfileMainPresenter<ProfileAndroidRouter, ProfileMainInteractor, ProfileMainArguments, ProfileMainPresenter, UserProfileMainView>(
        moduleAvailabilityProvider,
        moduleDescriptionProvider,
        tracker,
        userStorage,
        appEventBus,
        phoneCallAppLauncher,
        emailAppLauncher
),
        FullSyncListener {

    /**
     * Only IsNewChanged events whose module key resolves to "messages" refresh the unread counter;
     * other events and module keys are ignored.
     */
    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.IsNewChanged) {
            when (moduleAvailabilityProvider.getModuleKey(event.moduleId)) {
                "messages" -> updateMessagesCount()
            }
        }
    }

    /**
     * The rating block starts hidden and is shown only when getWidgets finds a rating widget; a
     * profileTab in the arguments selects that tab.
     */
    override fun viewCreated() {
        super.viewCreated()
        view.hideRating()
        arguments?.profileTab?.let { view.showTab(it.value) }
    }

    override fun showed() {
        super.showed()
        // This registration is undone in hided, so sync callbacks reach the view only while the
        // screen is shown.
        fullSyncService.addListener(this)
        tracker.sendAction("dashboard_section_open")
        view.invalidateOptionsMenu()
    }

    override fun refresh() {
        // refresh passes -1 as the id, and getWidgets hands it unchanged to interactor.getWidgets.
        getWidgets(-1)
    }

    private fun updateMessagesCount() {
        view.setNewMessagesCount(interactor.getMessagesCount())
    }

    fun onSettingsClick() {
        router.startProfileSettingsScreen()
    }

    fun onMessagesClick() {
        router.startMessages()
    }

    /**
     * Renders one of two paths. If the request fails or yields nothing, it uses a fallback
     * assembled from the interactor's own accessors; otherwise it uses the server response.
     */
    override fun getWidgets(id: Int) {
        addDisposable(interactor.getWidgets(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .doOnError { it.printStackTrace() }
                .subscribe { widgetsWrap, t ->
                    if (t != null || widgetsWrap == null) {
                        // The fallback list holds only the sections that addWidget builds for
                        // results, trainings and evaluations.
                        val widgets = mutableListOf<Widget>()
                        // When choosing which message the view shows, an error takes priority over
                        // an empty response.
                        if (t != null) {
                            view.showError(t)
                            view.showNetworkErrorMessage()
                        } else if (widgetsWrap == null) {
                            view.showWidgetsEmptyMessage()
                        } else {
                            view.hideErrorMessage()
                        }
                        addWidget("results", widgets) { interactor.getStatistics() }
                        addWidget("trainings", widgets) { interactor.getTrainings() }
                        addWidget("evaluations", widgets) { interactor.getTests() }
                        // The same fallback list feeds both the progress section and
                        // showMaterials.
                        view.showProgress(widgets)
                        view.showProfileData(interactor.getDataWidgets())
                        // On this path there is no server profile, so the name and avatar come
                        // from the stored user.
                        val user = userStorage.getUser()
                        showMaterials(widgets)
                        view.setUserName(user.firstName, user.lastName)
                        view.setUserAvatar(user.avatar)
                    } else {
                        // The response list is modified in place, so the rating widget is gone
                        // before the list reaches showProgress.
                        val progressWidgets = widgetsWrap.progressWidgets
                        // the rating widget is shown separately from the progress list
                        var ratingWidget = progressWidgets.firstOrNull { it.type == "rating" }
                        progressWidgets.remove(ratingWidget)
                        view.hideErrorMessage()
                        view.showProgress(progressWidgets)
                        view.showProfileData(widgetsWrap.dataWidgets)
                        // If a rating widget exists, it is rendered through showRating instead of
                        // the materials section. For example, [rating, trainings] shows trainings
                        // as progress plus the rating, and showMaterials is not called.
                        if (ratingWidget != null) {
                            progressWidgets.remove(ratingWidget)
                            view.showRating(ratingWidget.data as RatingData)
                        } else {
                            showMaterials(progressWidgets)
                        }
                        view.setUserName(widgetsWrap.profile.firstname, widgetsWrap.profile.lastname)
                        view.setUserAvatar(widgetsWrap.profile.avatar)
                        // A full sync starts only after a successful load, and only when the sync
                        // service reports statistics.
                        if (fullSyncService.hasStatistics) {
                            fullSyncService.sync()
                        }
                    }
                })
    }

    override fun hided() {
        super.hided()
        // Removes the listener added in showed.
        fullSyncService.removeListener(this)
    }

    override fun onSyncFinished() {
        // A finished sync and a sync that was not needed both clear the sync error.
        view.hideSyncError()
    }

    override fun onSyncNotNeeded() {
        view.hideSyncError()
    }

    override fun onSyncFailed() {
        // Failed and errored syncs both show the sync error.
        view.showSyncError()
    }

    override fun onSyncError() {
        view.showSyncError()
    }

    /**
     * Dispatches a widget tap by its type string. id usually picks a specific item rather than the
     * section list, and arg carries the item object where a type needs one. Unknown types do
     * nothing, and many branches log an analytics action before routing.
     */
    override fun onWidgetClick(type: String, id: Int?, arg: Any?) {
        when (type) {
            "training" -> {
                if (id != null) {
                    tracker.sendAction("dashboard_learn_course_btn")
                    router.startTrainingDetails(id)
                } else {
                    tracker.sendAction("dashboard_learn_name_btn")
                    router.startTrainingScreen()
                }
            }
            "results" -> {
                // A non-null arg must be a ResultType; without one, the results screen opens with
                // ResultType.None.
                if (arg != null) {
                    tracker.sendAction("dashboard_results_widget_btn")
                    router.startResultsScreen(arg as ResultType)
                } else {
                    tracker.sendAction("dashboard_results_name_btn")
                    router.startResultsScreen(ResultType.None)
                }
            }
            "month_focus" -> {
                // arg must be a PairData, and its monthFocus string selects the material kind. For
                // training, interview and test, nothing opens when id is null.
                when ((arg as PairData).monthFocus) {
                    "training" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        if (id != null) {
                            router.startCourseScreen(id)
                        }
                    }
                    "interview" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        if (id != null) {
                            router.startSurveyScreen(id)
                        }
                    }
                    "discover" -> {
                        // In the discover focus, a non-null id means a like tap and a null id
                        // means opening the material.
                        val pair = arg as FocusDiscoverPair
                        val discover = pair.discoverFocus
                        if (id != null) {
                            // The like state is flipped locally before the request: liked 0 with
                            // likes 5 becomes liked 1 with likes 6, and the reverse decrements.
                            // The pair is refreshed only after sendLike succeeds.
                            if (discover.liked == 0) {
                                discover.liked = 1
                                discover.likes++
                            } else {
                                discover.liked = 0
                                discover.likes--
                            }
                            sendLike(discover.entityId, discover.liked) { pair.refresh(discover) }
                        } else {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            // Views count once per item: only the first open, when viewed is 0,
                            // increments views and marks the item viewed.
                            if (discover.viewed == 0) {
                                discover.views++
                                discover.viewed = 1
                                pair.refresh(discover)
                            }
                            router.startDiscoverScreen(discover.entityId)
                        }
                    }
                    "test" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        if (id != null) {
                            router.startTestScreen(id)
                        }
                    }
                    "info" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        // Here arg must be an InfoPair, a narrower type than the PairData cast
                        // above.
                        router.startInfoScreen((arg as MonthFocusInfoMaterial.InfoPair).actualData)
                    }
                }
            }
            "discover" -> {
                // A non-null arg marks a like tap on a DiscoverPair. Otherwise id chooses between
                // a single discover item and the discover main screen.
                if (arg != null) {
                    val pair = arg as DiscoverPair
                    val discover = pair.discover
                    if (discover.liked == 0) {
                        discover.liked = 1
                        discover.likes++
                    } else {
                        discover.liked = 0
                        discover.likes--
                    }
                    sendLike(discover.id, discover.liked) { pair.refresh(discover) }
                } else {
                    if (id != null) {
                        tracker.sendAction("dashboard_discover_view_btn")
                        router.startDiscoverScreen(id)
                    } else {
                        tracker.sendAction("dashboard_discover_name_btn")
                        router.startDiscoverMainScreen()
                    }
                }
            }
            "test" -> {
                if (id != null) {
                    tracker.sendAction("dashboard_tests_view_btn")
                    router.startTestScreen(id)
                } else {
                    tracker.sendAction("dashboard_tests_name_btn")
                    router.startTestsModule()
                }
            }
            "team" -> {
                if (id != null) {
                    tracker.sendAction("dashboard_myteam_employee_btn")
                    // The employee list is fetched on the io scheduler and searched for the tapped
                    // id; if no employee matches, nothing happens.
                    addDisposable(interactor.getEmployeeDetailArgs()
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread)
                            .subscribe { employee, t ->
                                if (t == null) {
                                    val specialist = employee.firstOrNull { it.id == id }
                                    if (specialist != null) {
                                        // HeaderData is filled only from the employee's name and
                                        // last active date. The remaining fields are empty, null,
                                        // false or zero.
                                        val headerData = HeaderData(specialist.name, "", "", "", null, false,
                                                null, 0, 0, 0, specialist.lastActiveDate)
                                        val argument = EmployeeDetailsArgument(specialist, headerData)
                                        router.startEmployeeScreen(argument)
                                    }
                                } else {
                                    view.showError(t)
                                }
                            })
                } else {
                    tracker.sendAction("dashboard_myteam_name_btn")
                    router.startMyTeamScreen()
                }
            }
            "kpi" -> {
                router.startResultsScreen(ResultType.Kpi)
            }
            "personal_data" -> {
                // With an id, the personal data screen opens only while online; otherwise an
                // offline toast is shown. Without an id, the thanks screen opens.
                if (id != null) {
                    if (interactor.isOnline()) {
                        tracker.sendAction("personaldata_view_profile_btn")
                        router.startPersonalDataScreen()
                    } else {
                        view.showToastErrorOffline()
                    }
                } else {
                    router.startPersonalDataThanksScreen()
                }
            }
            "continue_learning" -> {
                tracker.sendAction("dashboard_continue_course_btn")
                if (id != null) {
                    router.startCourseScreen(id)
                }
            }
            "badge" -> {
                // A Reward arg opens its details, reports it to the interactor, then clears isNew
                // locally. With no arg, the rewards list opens for the stored user's id.
                if (arg != null) {
                    val reward = arg as Reward
                    view.showRewardDetails(reward)
                    interactor.sendRewardIsNew(reward)
                    reward.isNew = false
                } else {
                    router.startProfileRewardsScreen(userStorage.getUser().id)
                }
            }
            "rating" -> {
                router.startRatingScreen()
            }
        }
    }

    /**
     * Sends a like state for an entity and runs callback on mainThread only when the request ends
     * without an error. The result value is ignored, and errors go to view.showError.
     */
    private fun sendLike(id: Int, liked: Int, callback: () -> Unit) {
        addDisposable(interactor.sendLike(LikeDto(id, liked))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { t1, t2 ->
                    if (t2 != null) {
                        view.showError(t2)
                    } else {
                        callback()
                    }
                })
    }

    fun onSyncClick() {
        // Starts a sync on request regardless of hasStatistics, unlike the automatic sync in
        // getWidgets.
        fullSyncService.sync()
    }

    /**
     * Tells the base presenter that the profile shown belongs to the current user; this holds for
     * every instance.
     */
    override fun isCurrentUser(): Boolean {
        return true
    }
}
