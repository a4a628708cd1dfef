/*
 * Builds the data behind the profile screen from the remote profile API and the local database
 * providers. getWidgets fetches the profile and saves a User into userStorage and a
 * ProfileDataBean into profileDataProvider. It then calls getDataWidgets, which reads both stores
 * back, so the save must come first. The trainings, statistics and tests widgets are built from
 * local provider lists, with statistics matched to items by id through findTest and findInterview.
 * Rating, user info and rewards come from the API as Singles; the rewards widget alone waits for
 * its result.
 */
package com.elberex.profile.screens.profile

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.Reward
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.KeyValue
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.module.ElberexModule
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.ProfileStringsProvider
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.screens.profile.ifNullOrEmpty
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleIdProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.view.results_widget.Amount
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.TrainingData
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.widgetListOf
import com.elberex.learn.LearnModuleDescription
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.rating.RatingModuleDescription
import com.elberex.rating.data.sync.RewardsIsNewProvider
import com.elberex.rating.data.sync.RewardsSyncService
import com.elberex.results.ResultsModuleDescription

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Takes two ConfigurationManager parameters: manager only goes to the base class, while
 * configurationManager is kept to label the group fields in getDataWidgets.
 */
class ProfileMainInteractor @Inject constructor(
        private val profileApi: ProfileApiService,
        private val userStorage: UserStorage,
        private val myTeamApiService: MyTeamApiService,
        private val isNewProvider: RewardsIsNewProvider,
        private val rewardsSyncService: RewardsSyncService,
        private val contextInteractor: IProfileInteractorContextService,
        manager: ConfigurationManager,
        private val courseModuleDescription: LearnModuleDescription,
        private val resultsModuleDescription: ResultsModuleDescription,
        private val ratingModuleDescription: RatingModuleDescription,
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val testLevelProvider: TestLevelProvider,
        private val finalTestProvider: FinalTestProvider,
        private val trainingProvider: TrainingProvider,
        private val stringProvider: ProfileStringsProvider,
        private val finalTestStatisticProvider: FinalTestStatisticProvider,
        private val testProvider: TestProvider,
        private val interviewProvider: InterviewProvider,
        private val testStatisticProvider: TestStatisticProvider,
        private val moduleIdProvider: ModuleIdProvider,
        private val interviewStatisticProvider: InterviewStatisticProvider,
        private val profileKeys: ProfileKeys,
        private val configurationManager: ConfigurationManager,
        private val profileDataProvider: ProfileDataProvider
) : BaseProfileMainInteractor(manager) {

    override fun isOnline(): Boolean {
        return contextInteractor.isOnline
    }

    fun isMessagesAvailable(): Boolean {
        // Uses the same module id, 43792, that getMessagesCount looks up in the application's
        // module manager.
        return moduleAvailabilityProvider.isModuleAvailable(43792)
    }

    fun getEmployeeDetailArgs(): Single<List<EmployeeListBean>> {
        return myTeamApiService.allEmployees
    }


    fun sendLike(likeDTO: LikeDto): Single<BaseElberexBean<Int, Any>> = profileApi.sendLike(likeDTO)

    // The chain runs in order: unwrap success, save the user and profile data, then build
    // TabsWidgets. subscribeOn(Schedulers.io()) moves the whole chain, storage writes included,
    // off the subscribing thread.
    override fun getWidgets(id: Int): Single<TabsWidgets> {
        return profileApi.getProfile()
                .map { it.success }
                .doOnSuccess {
                    // userType 1 maps to User.Role.BOSS and any other value to User.Role.USER;
                    // verified becomes true only when it equals 1.
                    userStorage.saveUser(User(
                            id = it.profile.id,
                            login = it.profile.login,
                            firstName = it.profile.firstname,
                            lastName = it.profile.lastname,
                            email = it.profile.email,
                            phone = it.profile.phone,
                            avatar = it.profile.avatar,
                            groups = SettingsGroups(
                                    it.profile.groups.region.name,
                                    it.profile.groups.region.city.name,
                                    it.profile.groups.position.name,
                                    it.profile.groups.team.name,
                                    it.profile.groups.department.name,
                                    it.profile.groups.assignment.name,
                                    it.profile.groups.role.name
                            ),
                            role = if (it.profile.userType == 1) User.Role.BOSS else User.Role.USER,
                            verified = it.profile.verified == 1,
                            isSkipMaterialAllowed = it.profile.allowSkipMaterial,
                            chief = it.profile.chief
                    ))
                    // Keyed by the profile id, so getDataWidgets can read it back with
                    // userStorage.user.id after this save.
                    profileDataProvider.addObject(ProfileDataBean(
                            it.profile.id,
                            it.profile.chief,
                            it.profile.formAnswers,
                            it.profile.personalData

                    ))


                }.map { response: ProfileWidgets ->
                    val widgets = response.widgets.toMutableList()
                    // The personal data widget survives only when isAvailable is exactly 1 and
                    // module 20032019 is available; if either check fails, it is dropped.
                    if (
                            response.profile.personalData.isAvailable != 1 ||
                            !moduleAvailabilityProvider.isModuleAvailable(20032019)
                    ) {
                        // Only the first widget whose type is "personal_data" is removed.
                        val first = widgets.firstOrNull { it.type == "personal_data" }
                        if (first != null) {
                            widgets.remove(first)
                        }
                    }
                    // getDataWidgets runs after doOnSuccess, so it reads the user and profile data
                    // saved just above.
                    TabsWidgets(widgets, this.getDataWidgets(), response.profile)
                }
                .subscribeOn(Schedulers.io())
    }

    // Builds the local data tab in this order: personal data (inserted at index 0), forms,
    // manager, contacts and groups. The first three depend on stored profile data, while contacts
    // and groups are always added, so the list holds at least two widgets.
    fun getDataWidgets(): List<Widget> {
        val widgetList: MutableList<Widget> = mutableListOf()
        val user = userStorage.user
        val userInfo = profileDataProvider.getObject(userStorage.user.id)
        // These are the same two checks getWidgets applies to the remote personal_data widget.
        if (userInfo?.personalData != null && userInfo.personalData!!.isAvailable == 1) {
            if (moduleAvailabilityProvider.isModuleAvailable(20032019)) {
                widgetList.add(0, Widget(11, "", 1, "", userInfo.personalData!!))
            }
        }

        // Answers are sorted by their order field and shown as name/answer pairs; a null or empty
        // list adds no form widget.
        if (userInfo?.formAnswers != null && userInfo.formAnswers!!.isNotEmpty()) {
            widgetList.add(Widget(
                    4,
                    profileKeys.forms,
                    1,
                    "",
                    widgetListOf(*userInfo.formAnswers!!.sortedBy { it.order }.map { KeyValue(it.name, it.answer) }.toTypedArray())
            ))
        }
        if (userInfo?.chief != null) {
            val phone = userInfo.chief!!.phone.ifNullOrEmpty("-")
            val email = userInfo.chief!!.email.ifNullOrEmpty("-")
            widgetList.add(Widget(
                    3,
                    profileKeys.manager,
                    2,
                    "",
                    widgetListOf(
                            KeyValue(profileKeys.initials, userInfo.chief!!.name.ifNullOrEmpty("-")),
                            KeyValue(profileKeys.phone, phone, if (phone.length > 1) 5 else 0),
                            KeyValue(profileKeys.email, email, if (email.length > 1) 4 else 0)
                    )
            ))
        }
        // An empty email shows profileKeys.emptyEmail and gets 3 instead of 2 as its third
        // KeyValue argument.
        val emptyEmail = user.email.isEmpty()
        widgetList.add(Widget(
                1,
                profileKeys.contacts,
                3,
                "",
                widgetListOf(
                        KeyValue(profileKeys.phone, user.phone, 1),
                        KeyValue(profileKeys.email, if (emptyEmail) profileKeys.emptyEmail else user.email, if (emptyEmail) 3 else 2)
                )
        ))
        // Each group label comes from configurationManager.groups when set, and from the matching
        // profileKeys default otherwise. A user without groups gets an empty WidgetData object.
        widgetList.add(Widget(
                2,
                profileKeys.groups,
                4,
                "",
                user.groups?.let { group ->
                    val groups = configurationManager.groups
                    widgetListOf(
                            KeyValue(groups?.region ?: profileKeys.region, group.region),
                            KeyValue(groups?.city ?: profileKeys.city, group.city),
                            KeyValue(groups?.role ?: profileKeys.role, group.role),
                            KeyValue(groups?.team ?: profileKeys.team, group.team),
                            KeyValue(groups?.department ?: profileKeys.department, group.department),
                            KeyValue(groups?.assignment ?: profileKeys.assignment, group.assignment)
                    )
                } ?: object : WidgetData {}
        ))
        return widgetList
    }

    // When the rating module is available, the method takes the id of the first rating in the list
    // and then fetches the current user's entry in it. Otherwise it returns a failed Single
    // without any network call.
    fun getRating(): Single<RatingData> {
        return when {
            moduleAvailabilityProvider.isModuleAvailable(moduleIdProvider.ratingModuleId) -> {
                profileApi.getRatings()
                        .subscribeOn(Schedulers.io())
                        .map {
                            it.success.ratings[0].id
                        }
                        .flatMap { id ->
                            profileApi.userRating(id, userStorage.user.id).map {
                                it.success.user
                            }
                        }
            }
            else -> Single.error(Exception("module unavailable"))
        }
    }


    // Any error from the groups call is replaced by a minimal ProfileBean built from the stored
    // user's avatar and names, so this Single does not fail on that call.
    fun getUserInfo(): Single<ProfileBean> {
        return profileApi.getUserGroupsInfo()
                .map {
                    it.success
                }
                .onErrorReturn {
                    userStorage.user.let {
                        ProfileBean.simple(it.avatar, it.firstName, it.lastName)
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    // blockingGet holds the calling thread until the rewards call finishes. A failed call becomes
    // an empty array, so the method returns null instead of throwing.
    fun getRewardsWidget(): Widget? {
        val rewards = WidgetList<Reward>()
        rewards.addAll(profileApi.getRewards()
                .map {
                    // A response without a "badges" key yields an empty array.
                    it.success["badges"]?.map { Reward(it) }?.toTypedArray() ?: emptyArray()
                }
                .onErrorReturnItem(arrayOf())
                .blockingGet())
        return if (rewards.size > 0) Widget(
                13,
                ratingModuleDescription.title,
                13,
                "",
                rewards
        ) else null
    }

    // Returns null when the trainings list is empty.
    fun getTrainings(): Widget? {
        val data = TrainingData(getDefaultTrainingsArray())
        return if (data.trainings.isNotEmpty()) {
            Widget(
                    8800,
                    courseModuleDescription.title,
                    1,
                    "training",
                    data
            )
        } else {
            null
        }
    }

    // Counts trainings, tests and interviews into three Amount groups. Each group is added only
    // when its total is above zero, and the method returns null when no group was added.
    fun getStatistics(): Widget? {
        val res = WidgetList<ResultData>()
        var completedTrainings = 0
        var inProgressTrainings = 0
        var notStartedTrainings = 0


        for (trainingResult in finalTestStatisticProvider.list) {
            // Skips results whose training is null or has no final test with questions.
            if (trainingResult.training?.isHasFinalTestAndQuestions != true) continue
            val test = finalTestProvider.getObject(trainingResult.id)
            // For example, 10 questions × 2 scores gives a maximum of 20, so 15 user scores make
            // 75 percent.
            val maxScores = test.questions.size * test.scores

            val percent = trainingResult.userScores.toFloat() / maxScores * 100

            when {
                // A positive currentTurn counts as attempted. It counts as completed only when the
                // percent is strictly above percentGood: 75 against 70 is completed, but exactly
                // 70 stays in progress.
                trainingResult.currentTurn > 0 -> {
                    if (percent > test.percentGood) completedTrainings++ else inProgressTrainings++
                }
                else -> {
                    notStartedTrainings++
                }
            }

        }
        val amountTraining = Amount(completedTrainings, inProgressTrainings, notStartedTrainings)
        if (amountTraining.total > 0) {
            res.add(ResultData("trainings", amountTraining))
        }

        var completed = 0
        var failed = 0
        var notStarted = 0

        // Read once outside the loop; findTest then scans this list for each test.
        val testStatProvider = testStatisticProvider.list
        for (test in testProvider.list) {
            val stat = findTest(test.id, testStatProvider)
            // Tests with no statistic entry are not counted in any group.
            if (stat != null) {
                if (stat.currentTurn == 0) {
                    notStarted++
                    continue
                }
                // For example, maxScores 40 and userScores 30 give 75. The percent is truncated by
                // toInt before the comparison, so 69.9 becomes 69 and fails against a percentGood
                // of 70, while a percent equal to percentGood counts as completed.
                val percent = 100f / test.maxScores * stat.userScores

                when {
                    percent.toInt() < test.percentGood -> {
                        failed++
                    }
                    else -> {
                        completed++
                    }
                }
            }
        }
        val amountTest = Amount(completed, failed, notStarted)
        if (amountTest.total > 0) {
            res.add(ResultData("tests", amountTest))
        }

        // The counters are reused for interviews; the middle Amount slot is fixed at 0 because
        // interviews are only completed or not.
        completed = 0
        notStarted = 0
        val interviewStat = interviewStatisticProvider.list
        for (interview in interviewProvider.list) {
            val stat = findInterview(interview.id, interviewStat)
            if (stat != null) {
                when {
                    stat.completed -> {
                        completed++
                    }
                    else -> {
                        notStarted++
                    }
                }
            }
        }
        val amountInterview = Amount(completed, 0, notStarted)
        if (amountInterview.total > 0) {
            res.add(ResultData("interviews", amountInterview))
        }
        return when {
            res.isEmpty() -> null
            else -> Widget(
                    1488,
                    resultsModuleDescription.title,
                    0,
                    "results",
                    res
            )
        }
    }

    // Returns the first statistic whose id matches, or null when none does.
    private fun findTest(id: Int, testStatistics: List<TestStatistic>): TestStatistic? {
        for (testStatistic in testStatistics) {
            if (testStatistic.id == id) {
                return testStatistic
            }
        }
        return null
    }

    private fun findInterview(id: Int, interviewStatistics: List<InterviewStatistic>): InterviewStatistic? {
        interviewStatistics.forEach { interviewStatistic ->
            if (interviewStatistic.id == id) {
                return interviewStatistic
            }
        }
        return null
    }


    // Shows the tests of the level chosen by findLevelTests, sorted by order. A test without a
    // statistic uses 0 scores, so it is marked not completed unless percentGood is 0 or less.
    // Unlike getStatistics, this comparison uses the untruncated percent: 69.9 against 70 gives 0.
    fun getTests(): Widget? {
        val testStatistics = testStatisticProvider.list
        val data = findLevelTests(testStatistics)
                .asSequence()
                .sortedBy { it.order }
                .map { test ->
                    val stat = findTest(test.id, testStatistics)
                    com.elberex.core.view.results_widget.Test(
                            id = test.id,
                            name = test.name,
                            order = test.order,
                            isChecking = if (stat?.isChecking == true) 1 else 0,
                            isChecked = if (test.isChecked) 1 else 0,
                            isNew = if (test.isNew) 1 else 0,
                            completed = when {
                                100f / test.maxScores * (stat?.userScores ?: 0) < test.percentGood -> 0
                                else -> 1
                            }
                    )
                }
                .toList()
                .toTypedArray()
        // takeIf turns a widget with no tests into null.
        return Widget(
                0,
                stringProvider.getAttestationWidgetTitle(),
                0,
                "test",
                TestData(data)
        ).takeIf { (it.data as TestData).tests.isNotEmpty() }
    }

    // Walks the levels in listOrdered order and returns all tests of the first level that has a
    // started test below percentGood or a test with currentTurn 0. Tests without a statistic never
    // select their level, and the result is an empty list when no level qualifies.
    private fun findLevelTests(testStatistics: List<TestStatistic>): List<Test<AttestationItemDTO>> {
        for (level in testLevelProvider.listOrdered) {
            val listByLevelId = testProvider.getListByLevelId(level.id)
            for (test in listByLevelId) {
                val stat = findTest(test.id, testStatistics)
                if (stat != null) {
                    val percent = 100f / test.maxScores * stat.userScores
                    if (stat.currentTurn == 0 || percent.toInt() < test.percentGood) {
                        return listByLevelId
                    }
                }
            }
        }
        return emptyList()
    }

    fun getMessagesCount(): Int {
        // Falls back to 0 when the module under that key is not an ElberexModule or has no counter
        // provider.
        return (BaseApp.getApplication().moduleManager.modules[43792] as? ElberexModule<*, *>)
                ?.newMaterialCounterProvider?.get() ?: 0
    }

    // Sorts ascending by order, keeps the first ten, then reverses them. For example, orders 1 to
    // 12 give the items with orders 10 down to 1.
    private fun getDefaultTrainingsArray(): Array<TrainingItem> {
        return trainingProvider.list
                .sortedBy(::trainingSelector)
                .take(10)
                .reversed()
                .map { training ->
                    TrainingItem(
                            id = training.id,
                            name = training.name,
                            order = training.order,
                            isNew = if (training.isNew) 1 else 0,
                            image = training.image
                    )
                }
                .toTypedArray()
    }

    // A reward without an assignmentId is recorded under id 0; the rewards sync runs after the id
    // is added.
    fun sendRewardIsNew(item: Reward) {
        isNewProvider.addId(item.assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    // Uses the same badge mapping as getRewardsWidget, but errors reach the subscriber and no
    // scheduler is set here.
    fun rewardsList(): Single<Array<Reward>> = profileApi.getRewards()
            .map {
                it.success["badges"]?.map { Reward(it) }?.toTypedArray() ?: emptyArray()
            }

    private fun trainingSelector(t: Training) = t.order
}
