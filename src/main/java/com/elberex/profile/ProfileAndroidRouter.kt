/*
 * Handles navigation for the profile feature in two ways. Screens inside the feature go through
 * BaseRouter's forward, setRoot and back. Jumps into other features go through a ModuleManager,
 * which takes a numeric module id and, where needed, that module's own arguments object. The
 * injected tablet flag picks the phone or tablet version of the edit and settings screens.
 * setModuleManager must run before any module-forwarding method, because those methods read the
 * field with !!.
 */
package com.elberex.profile

import com.elberex.attestation.AttestationModuleArguments
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen
import com.elberex.core.screens.cropper_screen.CropperScreenArguments
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.services.ModuleIdProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.discover.DiscoverModuleArguments
import com.elberex.info.InfoModuleArguments
import com.elberex.learn.LearnModuleArguments
import com.elberex.message_chat.MessagesModuleArguments
import com.elberex.modules.ModuleManager
import com.elberex.myteam.MyTeamModuleArguments
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.myteam.screens.reward_screen.UserRewardsArg
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen
import com.elberex.profile.screens.edit.ProfileEditPhoneScreen
import com.elberex.profile.screens.edit.ProfileEditTabletScreen
import com.elberex.profile.screens.profile.ProfileMainScreen
import com.elberex.profile.screens.profile_settings.ProfileSettingsScreen
import com.elberex.profile.screens.profile_settings.tablet.ProfileSettingsTabletScreen
import com.elberex.profile.screens.rewards_screen.ProfileRewardsScreen
import com.elberex.results.ResultsModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class ProfileAndroidRouter(
    @IsTablet private val isTablet: Boolean,
    router: Router<Screen<*, *, *, *, *>?>,
    private val moduleIdProvider: ModuleIdProvider
) : BaseRouter(router) {

    /**
     * Nullable because it is supplied after construction through setModuleManager; every !! call
     * on it throws NullPointerException while it is still null.
     */
    private var moduleManager: ModuleManager? = null

    override fun startMainScreen() {
        setRoot(ProfileMainScreen::class.java)
        // goBackToMain pops back to this mark; handleModuleArguments also sets ProfileMainScreen
        // as root but never calls addMarkToCurrentScreen.
        addMarkToCurrentScreen(MARK_MAIN_SCREEN)
    }

    fun startDownloadsScreen() {
        forward(DownloadsAndroidScreen::class.java)
    }

    /**
     * Builds the same arguments as startTrainingDetails, so startCourseScreen(12) forwards
     * LearnModuleArguments(12, true, "id") to module 43783.
     */
    fun startCourseScreen(courseId: Int) {
        moduleManager!!.forwardModule(
            43783,
            LearnModuleArguments(courseId, true, "id")
        )
    }

    /**
     * Surveys and tests share module 43780 and "show"; only the second string differs,
     * "interviews" here versus "tests" in startTestScreen.
     */
    fun startSurveyScreen(surveyId: Int) {
        moduleManager!!.forwardModule(
            43780,
            AttestationModuleArguments(
                surveyId,
                "interviews",
                "show",
                true
            )
        )
    }

    fun startTestScreen(testId: Int) {
        moduleManager!!.forwardModule(
            43780,
            AttestationModuleArguments(
                testId,
                "tests",
                "show",
                true
            )
        )
    }

    /**
     * Passes no arguments, unlike startDiscoverScreen, which sends the id with "id" to the same
     * module number.
     */
    fun startDiscoverMainScreen() {
        moduleManager!!.forwardModule(43784)
    }

    fun startDiscoverScreen(discoverId: Int) {
        moduleManager!!.forwardModule(
            43784,
            DiscoverModuleArguments(
                discoverId,
                "id",
                true
            )
        )
    }

    /**
     * Only categoryId and entityId are taken from MonthFocus, and the type is always MATERIAL.
     */
    fun startInfoScreen(materialFocus: MonthFocus) {
        moduleManager!!.forwardModule(
            43781,
            InfoModuleArguments(
                materialFocus.categoryId,
                materialFocus.entityId,
                InfoModuleArguments.InfoType.MATERIAL,
                true
            )
        )
    }

    fun startMyTeamScreen() {
        moduleManager!!.forwardModule(43844)
    }

    /**
     * A null args is forwarded unchanged inside MyTeamModuleArguments.
     */
    fun startEmployeeScreen(args: EmployeeDetailsArgument?) {
        moduleManager!!.forwardModule(
            43844,
            MyTeamModuleArguments(
                "myteam-user-details",
                true,
                args
            )
        )
    }

    fun startTestsModule() {
        moduleManager!!.forwardModule(43780)
    }

    /**
     * Uses -1 as the id together with "main", whereas the course and training-detail routes send a
     * real id with "id".
     */
    fun startTrainingScreen() {
        moduleManager!!.forwardModule(
            43783,
            LearnModuleArguments(-1, true, "main")
        )
    }

    fun startEditPasswordScreen() {
        forward(if (isTablet) ProfileEditTabletScreen::class.java else ProfileEditPhoneScreen::class.java)
    }

    fun startProfileSettingsScreen() {
        if (isTablet) {
            forward(ProfileSettingsTabletScreen::class.java)
        } else {
            forward(ProfileSettingsScreen::class.java)
        }
    }

    fun goBackToMain() {
        back(MARK_MAIN_SCREEN)
    }

    fun startTrainingDetails(id: Int) {
        moduleManager!!.forwardModule(
            43783,
            LearnModuleArguments(id, true, "id")
        )
    }

    fun startCropperScreen(imagePath: String, callback: CropperScreenCallback) {
        forward(
            CropperAndroidScreen::class.java,
            CropperScreenArguments(imagePath, callback)
        )
    }

    /**
     * Replaces the root with ProfileMainScreen opened on arguments.profileTab.
     */
    fun handleModuleArguments(arguments: ProfileModuleArguments) {
        setRoot(
            ProfileMainScreen::class.java,
            ProfileMainArguments(arguments.profileTab)
        )
    }

    fun setModuleManager(moduleManager: ModuleManager) {
        this.moduleManager = moduleManager
    }

    fun startMessages() {
        moduleManager!!.forwardModule(43792, MessagesModuleArguments())
    }

    /**
     * The module id is read from ModuleIdProvider at call time instead of being a literal here, as
     * it is for startResultsScreen too.
     */
    fun startRatingScreen() {
        moduleManager!!.forwardModule(moduleIdProvider.ratingModuleId)
    }

    fun startResultsScreen(type: ResultType) {
        moduleManager!!.forwardModule(
            moduleIdProvider.resultsModuleId,
            ResultsModuleArguments(type)
        )
    }

    /**
     * The rewards screen receives UserRewardsArg.FineArg built from userId.
     */
    fun startProfileRewardsScreen(userId: Int) {
        forward(ProfileRewardsScreen::class.java, UserRewardsArg.FineArg(userId))
    }

    companion object {
        private const val MARK_MAIN_SCREEN = "main-screen"
    }
}
