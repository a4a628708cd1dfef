/*
 * Shows another employee's profile: for the employee id in EmployeeDetailsArgument it loads a
 * widget tab through the interactor, reshapes the progress widgets and sends them, with the name,
 * avatar and last-activity time, to the view. On tablets setArguments reaches getWidgets through
 * refresh, which first checks connectivity. Widget clicks open the materials, reward details or
 * rewards screens. Revoking an award goes from a dialog to a cancel snackbar, and a revokeAward
 * request is sent only when that snackbar closes without the user's action, after which the
 * profile reloads. Arguments must be set before onFabClick and widget clicks, because both
 * dereference them with !!.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.view.results_widget.Amount
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.reward_screen.UserRewardsArg
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Класс,отвечающий за экран "Профиль сотрудника".
 * */
class EmployeeDetailsPresenter @Inject constructor(
        private val mainThread: Scheduler,
        @IsTablet private val isTablet: Boolean,
        private val networkStateProvider: NetworkStateProvider,
        private val fullSyncService: FullSyncService,
        moduleAvailabilityProvider: ModuleAvailabilityProvider,
        moduleDescriptionProvider: ModuleDescriptionProvider,
        tracker: AnalyticTracker,
        userStorage: UserStorage,
        appEventBus: AppEventBus,
        phoneCallAppLauncher: PhoneCallAppLauncher,
        emailAppLauncher: EmailAppLauncher
) : BaseProfileMainPresenter<MyTeamAndroidRouter,
        MyTeamMainInteractor,
        EmployeeDetailsArgument,
        EmployeeDetailsPresenter,
        EmployeeDetailsView>(
        moduleAvailabilityProvider,
        moduleDescriptionProvider,
        tracker,
        userStorage,
        appEventBus,
        phoneCallAppLauncher,
        emailAppLauncher
) {

    /**
     * Hides the rating until a loaded tab holds a rating widget; on a tablet it also shows the
     * empty view and hides the FAB until an employee is chosen.
     */
    override fun viewCreated() {
        super.viewCreated()
        view.hideRating()
        if (isTablet) {
            view.showEmptyView()
            view.hideFab()
        }
    }

    //isCurrentUser, чтобы переопределить для него опр. логику. Т.к. в презентере чужого профиля нет
    //никакой логики, связанной с исходным профилем, то false
    override fun isCurrentUser() = false

    /**
     * Keeps the previous employee id, or 0 if there was none, before super replaces the arguments.
     * On a tablet, switching from id 5 to id 7, or from no employee to id 7, hides the old rating.
     * Reselecting id 5 keeps it. The screen then reloads either way.
     */
    override fun setArguments(arguments: EmployeeDetailsArgument?) {
        val employeeId = this.arguments?.employee?.id ?: 0
        super.setArguments(arguments)
        if (isTablet) {
            if (arguments == null || arguments.employee?.let { employeeId != it.id } == true) {
                view.hideRating()
            }
            refresh()
            router.unlockSearchString()
        }
    }

    /**
     * Progress fades in on subscribe and out on success or error. An error leaves only the empty
     * view, with the FAB hidden.
     */
    override fun getWidgets(id: Int) {
        addDisposable(interactor.getWidgets(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .doOnError { it.printStackTrace() }
                .subscribe { tab, error ->
                    if (error != null) {
                        view.hideFab()
                        view.showEmptyView()
                    } else {
                        view.hideEmptyView()
                        if (interactor.isAchievementsEnabled()) {
                            view.showFab()
                        }

                        //Убираем рейтинг из списка (он показывается отдельно),
                        //Добавляем вкладку "все" в виджет результаты
                        //И удаляем вкладку "беджи", если нет наград

                        var hasRating = false
                        // Rating widgets become null and are dropped by filterNotNull, so the
                        // rating appears only in its own view.
                        val removedHiddenWidgets = tab.progressWidgets.map { widget ->
                            val data = widget.data
                            when {
                                widget.type == "rating" -> {
                                    view.showRating(widget.data as RatingData)
                                    hasRating = true
                                    null
                                }
                                widget.type == "results" -> {
                                    val resultList = widget.data as WidgetList<ResultData>
                                    // The "all" entry sums each count over the existing entries,
                                    // so results with success 2 and 3 give "all" a success of 5.
                                    // It is inserted at index 0, so it becomes the first tab.
                                    val allResultData = ResultData("all", Amount(
                                            success = resultList.sumBy { it.amount.success },
                                            fail = resultList.sumBy { it.amount.fail },
                                            notStarted = resultList.sumBy { it.amount.notStarted }))
                                    resultList.add(0, allResultData)
                                    widget
                                }
                                // data and rewardData are the same object, so the emptiness check
                                // on the next lines sees the filtered badges. Each badge loses its
                                // new flag in place, unawarded badges are removed, and a widget
                                // left with no badges is dropped.
                                widget.type == "badge" && data is RewardData -> {
                                    val rewardData = widget.data as RewardData
                                    rewardData.badges = data.badges
                                            .map {
                                                it.apply { isNew = false }
                                            }
                                            .filter {
                                                it.isAwarded
                                            }
                                            .toTypedArray()
                                    if (data.badges.isEmpty()) null else widget
                                }
                                else -> widget
                            }
                        }.filterNotNull()
                        // showMaterials receives the remaining widgets only when the tab had no
                        // rating widget.
                        if (!hasRating) {
                            showMaterials(removedHiddenWidgets)
                        }

                        view.showProgress(removedHiddenWidgets)
                        view.showProfileData(tab.dataWidgets)

                        view.setUserName(tab.profile.firstname, tab.profile.lastname)
                        view.setUserAvatar(tab.profile.avatar)
                        // A lastActive of 0 or less counts as unknown and hides the label.
                        if (tab.profile.lastActive > 0L) {
                            view.setLastActive(tab.profile.lastActive)
                        } else {
                            view.hideLastActive()
                        }
                    }
                })
    }

    /**
     * Взаимодействие с снэкбаром заменяющий слайдер для достижений.
     * @param [byUser] пользователь сам нажал на закрытие снэкбара
     * @param [reward] информация о принятом достижении
     * */
    fun onSnackbarClose(byUser: Boolean, reward: Reward) {
        // A close made by the user sends no request, so the award stays as it was on the server.
        if (!byUser) {
            addDisposable(
                    interactor.revokeAward(reward.assignmentId ?: 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread)
                            .subscribe { response, error ->
                                when {
                                    // A transport failure shows the connection error, while an
                                    // error inside a received response goes to handleError. Only a
                                    // clean response reloads the profile.
                                    error != null -> view.showConnectionError()
                                    response.isError -> view.handleError(response.error)
                                    else -> refresh()
                                }
                            }
            )
        }
    }

    /**
     * Действие, когда нажата кнопка "Назад" в снэкбаре
     * @param [reward] Данные виджета
     * */
    fun onCancelRevoke(reward: Reward) {
        // Undoing the revoke needs no request, because none was sent. Reloading restores the
        // award's state from the server.
        refresh()
    }

    /**
     * Without arguments a connected refresh does nothing. Offline it shows the connection error
     * and hides the FAB, and on a tablet the router also shows the empty stub.
     */
    override fun refresh() {
        if (networkStateProvider.isConnected()) {
            (arguments as EmployeeDetailsArgument?)?.let {
                getWidgets(it.employee.id)
            }
        } else {
            view.showConnectionError()
            view.hideFab()
            if (isTablet)
                router.showEmptyStub()
        }
    }

    fun onFabClick() {
        router.startFabsScreen(arguments!!.employee.id)
    }

    /**
     * Действие, когда нажата кнопка "Отменить достижение" в диалоге.
     * Перезагружаем всю страница сотрудника.
     * @param [reward] Данные виджета
     * */
    fun onRevokeAwardClick(reward: Reward) {
        // The flag is changed on the local Reward only. The server is asked to revoke only later,
        // from onSnackbarClose.
        reward.isAwarded = false
        view.showCancelSnackbar(reward)
        view.hideDialog()
        refresh()
    }

    /**
     * Connectivity here comes from the interactor, not from networkStateProvider as in refresh.
     * Widget types other than results and badge are ignored.
     */
    override fun onWidgetClick(type: String, id: Int?, arg: Any?) {
        if (interactor.isOnline()) {
            when (type) {
                "results" -> {
                    // An arg that is not a ResultType, including null, opens the materials with
                    // ResultType.None.
                    router.startEmployeeMaterialsScreen(arguments!!.employee, arg as? ResultType
                            ?: ResultType.None)
                }
                "badge" -> {
                    // A non-null arg must be a Reward, which is shown in place. A null arg opens
                    // the full rewards list for this employee.
                    if (arg != null) {
                        val data = arg as Reward
                        view.showRewardDetails(data)

                    } else {
                        router.startRewardsScreen(UserRewardsArg.DetailsArg(arguments!!.employee.id))
                    }
                }
            }
        } else {
            view.showConnectionError()
        }
    }

    /**
     * Events from the app bus have no effect on this screen.
     */
    override fun onEvent(event: AppEvent?) {

    }


}
