/*
 * Builds the widgets for an employee's profile screen from one API response, and also passes
 * through award revocation and an achievements-module check. getWidgets fetches the employee's
 * info, takes its `success` payload, and splits it into two lists. The first tab gets results and
 * badges widgets. The second tab gets personal data, form answers, contacts and groups. Labels
 * come from ProfileKeys, and group labels can be overridden by ConfigurationManager's groups. The
 * string and module providers are taken from the application's assembly when the interactor is
 * constructed, not injected.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.KeyValue
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.widgetListOf
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamContextServiceInterface
import com.elberex.myteam.services.MyTeamStringProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * ConfigurationManager arrives twice: one instance goes to the base class, and the other is kept
 * for the group-label overrides.
 */
class MyTeamMainInteractor @Inject constructor(
        private val myTeamApiService: MyTeamApiService,
        private val contextInteractor: MyTeamContextServiceInterface,
        manager: ConfigurationManager,
        private val profileKeys: ProfileKeys,
        private val configurationManager: ConfigurationManager) : BaseProfileMainInteractor(manager) {

    /**
     * Resolved through BaseApp when the object is constructed, so the application and its assembly
     * must already exist at that point.
     */
    private val stringProvider: MyTeamStringProvider = BaseApp.getApplication().assembly.getInstance(MyTeamStringProvider::class.java)
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider = BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)

    override fun isOnline(): Boolean = contextInteractor.isOnline

    override fun getWidgets(id: Int): Single<TabsWidgets> {
        // subscribeOn moves the API call and both map steps onto the io scheduler. In RxJava 2, a
        // null `success` makes the Single fail instead of emitting.
        return myTeamApiService.getInfoEmployee(id).map { it.success }
                .subscribeOn(Schedulers.io())
                .map { info ->
                    val firstTabWidgets = mutableListOf<Widget>()
                    val secondTabWidgets = mutableListOf<Widget>()
                    // A null or empty results array adds no widget to the first tab. Otherwise the
                    // array is spread into a new list.
                    info.results?.apply {
                        if (this.isNotEmpty()) {
                            firstTabWidgets.add(Widget(7,
                                    stringProvider.getResultsWidgetTitle(),
                                    1, "results", WidgetList(listOf(*this))))
                        }
                    }
                    // Null badge entries are dropped before the array is wrapped in RewardData.
                    info.badges?.apply {
                        if (this.isNotEmpty()) {
                                firstTabWidgets.add(Widget(13,
                                        stringProvider.getRewardsWidgetTitle(),
                                        2, "badge", RewardData(this.filterNotNull().toTypedArray())))
                        }
                    }

                    var email = info.profile.email
                    // One flag controls two values. An empty email shows profileKeys.emptyEmail
                    // with the number 3, and any other email shows the address itself with 2.
                    val emailEmpty = email.isEmpty()

                    // Добавляем виджет с демографическими данными
                    if (info.profile.personalData.isAvailable == 1) {
                        val personalDataWidgetData = info.profile.personalData
                        secondTabWidgets.add(Widget(11, "", 1, "", personalDataWidgetData))
                    }

                    // Добавляем виджет с дополнительными данными
                    if (!info.profile.formAnswers.isNullOrEmpty()) {
                        // Answers are sorted by name before they become rows, so the server's
                        // order doesn't matter. For example, names "b", "a" display as "a", "b".
                        secondTabWidgets.add(Widget(4, profileKeys.forms,
                                0, "",
                                widgetListOf(*info.profile.formAnswers
                                        .sortedBy { it.name }
                                        .map { KeyValue(it.name, it.answer) }
                                        .toTypedArray())))
                    }

                    // Добавляем виджет с контактными данными
                    secondTabWidgets.add(Widget(1, profileKeys.contacts, 0, "", widgetListOf(
                            KeyValue(profileKeys.phone, info.profile.phone,1),
                            KeyValue(profileKeys.email, if (emailEmpty) profileKeys.emptyEmail else info.profile.email, if (emailEmpty) 3 else 2)
                    )))

                    // Добавляем виджет с группами
                    secondTabWidgets.add(Widget(2, profileKeys.groups, 0, "",
                            info.profile.groups?.let { groups ->
                                val welcomeKeys = configurationManager.groups
                                // Each label falls back to profileKeys on its own when the
                                // configured groups or that one field is null. If the profile has
                                // no groups, an empty anonymous WidgetData is used, so the groups
                                // widget is still added.
                                widgetListOf(
                                KeyValue(welcomeKeys?.region ?: profileKeys.region, groups.region.name),
                                KeyValue(welcomeKeys?.city ?: profileKeys.city, groups.region.city.name),
                                KeyValue(welcomeKeys?.role ?: profileKeys.role, groups.role.name),
                                KeyValue(welcomeKeys?.team ?: profileKeys.team, groups.team.name),
                                KeyValue(welcomeKeys?.department ?: profileKeys.department, groups.department.name),
                                KeyValue(welcomeKeys?.assignment ?: profileKeys.assignment, groups.assignment.name))
                            } ?: object : WidgetData {}))
                    // The first tab may come back empty. The second always holds at least the
                    // contacts and groups widgets.
                    return@map TabsWidgets(firstTabWidgets, secondTabWidgets, info.profile)
                }
    }

    /**
     * Returns the service's Single unchanged and sets no scheduler, so the caller decides which
     * thread it runs on.
     */
    fun revokeAward(assignmentId: Int): Single<BaseElberexBean<Int, Any>> {
        return myTeamApiService.revokeAward(assignmentId)
    }

    fun isAchievementsEnabled(): Boolean {
        return moduleAvailabilityProvider.isModuleAvailable("achievements")
    }
}
