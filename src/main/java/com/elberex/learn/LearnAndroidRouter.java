/*
 * Drives navigation for the learning module on the screen stack it inherits from CommonTestRouter;
 * each method pairs a screen class with an arguments object and pushes it, replaces the current
 * screen, sets the root or pops. Some screens get a string mark right after they are pushed, and
 * later calls such as back(SECTIONS) name those marks. Video and test arguments also carry a mark
 * string. A tablet flag chooses between the two materials screens, and an injected URL handler
 * opens external links. Module entry arguments are turned into a starting stack by
 * handleModuleArguments.
 */
package com.elberex.learn;

import android.app.Activity;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.share_screen.ShareAndroidScreen;
import com.elberex.core.screens.share_screen.ShareArguments;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.dataset.tree.Node;
import com.elberex.finaltest.routing.CommonTestRouter;
import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.screens.LearnScreenArguments;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.learn.screens.base_video.BaseVideoView;
import com.elberex.learn.screens.final_test.answers.FinalTestAnswersAndroidScreen;
import com.elberex.learn.screens.final_test.answers.FinalTestAnswersArguments;
import com.elberex.learn.screens.final_test.details.FinalTestDetailsAndroidScreen;
import com.elberex.learn.screens.final_test.details.FinalTestDetailsArguments;
import com.elberex.learn.screens.final_test.process.FinalTestAndroidScreen;
import com.elberex.learn.screens.final_test.result_popup.FinalTestResultAndroidScreen;
import com.elberex.learn.screens.final_test.result_popup.FinalTestResultArguments;
import com.elberex.learn.screens.final_test.start_popup.FinalTestPopupAndroidScreen;
import com.elberex.learn.screens.final_test.start_popup.FinalTestPopupArguments;
import com.elberex.learn.screens.interaction.dnd.TrainingVideoTestDndAndroidScreen;
import com.elberex.learn.screens.interaction.mcq.TrainingVideoTestMcqAndroidScreen;
import com.elberex.learn.screens.interaction.popup_on_question_start.TrainingVideoThinkPopupAndroidScreen;
import com.elberex.learn.screens.interaction.popup_on_video_end.InteractionVideoPopupAndroidScreen;
import com.elberex.learn.screens.interaction.video.InteractionVideoAndroidScreen;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.learn.screens.mainscreen.LearnAndroidScreen;
import com.elberex.learn.screens.materials.InteractionsAndroidScreen;
import com.elberex.learn.screens.materials.MaterialArguments;
import com.elberex.learn.screens.materials.SectionArguments;
import com.elberex.learn.screens.materials.tablet.MaterialsTabletScreen;
import com.elberex.learn.screens.morescreen.MoreAndroidScreen;
import com.elberex.learn.screens.morescreen.MoreScreenArguments;
import com.elberex.learn.screens.pdfscreen.PdfAndroidScreen;
import com.elberex.learn.screens.pdfscreen.PdfArguments;
import com.elberex.learn.screens.presentation.html.HtmlArguments;
import com.elberex.learn.screens.presentation.html.HtmlScreen;
import com.elberex.learn.screens.presentation.scorm.ScormArguments;
import com.elberex.learn.screens.presentation.scorm.ScormScreen;
import com.elberex.learn.screens.sections.MaterialWatchedCallback;
import com.elberex.learn.screens.sections.SectionAndroidScreen;
import com.elberex.learn.screens.sections.SectionAndroidView;
import com.elberex.learn.screens.tags.TagsArgument;
import com.elberex.learn.screens.tags.TagsScreen;
import com.elberex.learn.screens.training_video_screen.TrainingVideoAndroidScreen;
import com.elberex.learn.screens.training_video_screen.TrainingVideoScreenArguments;
import com.elberex.router.Router;
import com.elberex.router.StackEntry;
import com.elberex.screens.Screen;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LearnAndroidRouter extends CommonTestRouter {
    /**
     * Mark names given to pushed screens; the back and goBackTo methods pass the same strings, so
     * each name must stay in step across them.
     */
    private static final String TRAINING_VIDEO = "training_video";
    public static final String MATERIALS = "materials";
    private static final String SECTIONS = "sections";
    public static final String TRAINING_MENU = "training_menu";
    /**
     * Read only by startMaterialsScreen to choose the split tablet screen over the phone screen.
     */
    private boolean isTablet;
    /**
     * Used only by startBrowseUrl, and only when the current screen's view has an Activity.
     */
    private UrlHandler urlHandler;

    @Inject
    public LearnAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet, UrlHandler urlHandler) {
        super(router);
        this.isTablet = isTablet;
        this.urlHandler = urlHandler;
    }

    public void startLearnMoreScreen(int categoryId) {
        this.forward(MoreAndroidScreen.class, new MoreScreenArguments(categoryId));
    }

    public void startLearnDetailsScreen(int trainingId) {
        this.forward(SectionAndroidScreen.class, new LearnScreenArguments(trainingId));
        // The mark is set after forward so it lands on the section screen just pushed;
        // goBackToSections and the test result flow return to it.
        addMarkToCurrentScreen(SECTIONS);
    }

    public void replaceLearnDetailsScreen(int trainingId) {
        // Same screen and mark as startLearnDetailsScreen, but set as the root instead of pushed;
        // handleModuleArguments uses this path when the home screen is skipped.
        this.setRoot(SectionAndroidScreen.class, new LearnScreenArguments(trainingId));
        addMarkToCurrentScreen(SECTIONS);
    }

    /**
     * Always opens item index 0 of the given section.
     */
    public void startTrainingVideo(int trainingId, Section section) {
        //TODO section first item
        startTrainingVideo(trainingId, section.id, 0);
    }

    /**
     * Defaults the carried mark to SECTIONS.
     */
    public void startTrainingVideo(int trainingId, int sectionId, int itemIndex) {
        startTrainingVideo(trainingId, sectionId, itemIndex, SECTIONS);
    }

    public void startTrainingVideo(int trainingId, int sectionId, int itemIndex, String addMarkToIt) {
        // Any video player screens already in the stack are stopped before a new video is pushed
        // on top of them.
        callStopPlaybackOnEveryItemInStack();

        // The -1 and false fill the slots that goBackToTrainingVideo later fills with seconds and
        // needAutoPlay.
        TrainingVideoScreenArguments arguments = new TrainingVideoScreenArguments(trainingId, sectionId, itemIndex, -1, false, addMarkToIt);

        this.forward(TrainingVideoAndroidScreen.class, arguments);
        addMarkToCurrentScreen(TRAINING_VIDEO);
    }

    public void startLearnSectionScreen(int trainingId) {
        this.forward(SectionAndroidScreen.class, new LearnScreenArguments(trainingId));
        addMarkToCurrentScreen(SECTIONS);
    }

    public void startFinalTest(int requestId) {
        this.forward(FinalTestAndroidScreen.class, new TestArguments(requestId));
    }

    public void showFinalTestResultScreen(int sectionId, boolean isSequence) {
        this.forward(FinalTestResultAndroidScreen.class, new FinalTestResultArguments(sectionId, isSequence));
    }

    public void showFinalTestDetails(int sectionId, boolean isSequence) {
        this.forward(FinalTestDetailsAndroidScreen.class, new FinalTestDetailsArguments(sectionId, isSequence));
    }

    public void showFinalTestAnswers(int sectionId, boolean isSequence, int questionId) {
        // The arguments constructor takes questionId before isSequence, unlike this method's
        // parameters.
        this.forward(FinalTestAnswersAndroidScreen.class, new FinalTestAnswersArguments(sectionId, questionId, isSequence));
    }

    public void closeSearchScreen() {
        this.back();
    }

    public void startPdfScreen(String arguments, ApiFile material, boolean shareEnabled, MaterialWatchedCallback materialWatchedCallback) {
        this.forward(PdfAndroidScreen.class, new PdfArguments(arguments, material, shareEnabled, materialWatchedCallback));
    }

    public void startShareScreen(String materialName, ApiFile file) {
        this.forward(ShareAndroidScreen.class, new ShareArguments(materialName, file));
    }

    public void showFinalTestPopup(int interactionId) {
        this.forward(FinalTestPopupAndroidScreen.class, new FinalTestPopupArguments(interactionId));
    }

    public void removeFinalTestPopup() {
        back();
    }


    public void goBackToSections() {
        this.back(SECTIONS);
    }

    @Override
    public void startMainScreen() {
        this.setRoot(LearnAndroidScreen.class );
    }


    public void startInteractionVideo(int videoId, boolean fromTrainingMenu) {
        // For example, fromTrainingMenu true gives "training_menu", the mark goBackToTrainingMenu
        // pops back to; false gives "training_video".
        String addMarkToIt = fromTrainingMenu ? TRAINING_MENU : TRAINING_VIDEO;
        this.forward(InteractionVideoAndroidScreen.class, new InteractionVideoScreenArguments(videoId, addMarkToIt));
    }

    public void startInteractionVideo(int videoId, String addMarkToIt) {
        this.forward(InteractionVideoAndroidScreen.class, new InteractionVideoScreenArguments(videoId, addMarkToIt));
    }

    public void startTestMcqScreen(int interactionId, int testIndex, String addMarkToIt) {
        this.forward(TrainingVideoTestMcqAndroidScreen.class, new TestInteractionScreenArguments(testIndex, interactionId, addMarkToIt));
    }

    public void startTestDndScreen(int interactionId, int testIndex, String addMarkToIt) {
        this.forward(TrainingVideoTestDndAndroidScreen.class, new TestInteractionScreenArguments(testIndex, interactionId, addMarkToIt));
    }

    public void startThinkPopup(int thinkIndex, int interactionId, String addMarkToIt) {
        this.forward(TrainingVideoThinkPopupAndroidScreen.class, new VideoPopupScreenArguments(thinkIndex, interactionId, "", addMarkToIt));
    }

    public void showInteractionPopupScreen(int interactionId, String addMarkToIt) {
        this.forward(InteractionVideoPopupAndroidScreen.class, new InteractionVideoScreenArguments(interactionId, addMarkToIt));
    }

    /**
     * Finished tests return to the section screen marked SECTIONS.
     */
    @Override
    public void goBackToRootTests() {
        this.goBackToSections();
    }

    @Override
    public void startTestResultScreen(int sectionId, boolean isSequence) {
        // The finished test and its popup are dropped, so back from the result goes to the course.
        this.goBackToSections();
        this.showFinalTestResultScreen(sectionId, isSequence);
    }

    @Override
    public void startTestResultScreen(int requestId) {
        // Passes requestId as the first argument, with isSequence false.
        this.startTestResultScreen(requestId, false);
    }

    public void goBackToTrainingVideo() {
        this.back(TRAINING_VIDEO);
    }

    /**
     * Pops to the video screen, then rewrites its arguments so it resumes at the given seconds.
     * Training, section and item index are kept, and the carried mark is reset to SECTIONS.
     */
    public void goBackToTrainingVideo(int seconds, boolean needAutoPlay) {
        this.back(TRAINING_VIDEO);

        // If the screen on top after the pop is not the training video screen, the arguments are
        // left unchanged.
        if (this.getCurrentScreen() instanceof TrainingVideoAndroidScreen) {
            TrainingVideoAndroidScreen currentScreen = (TrainingVideoAndroidScreen) this.getCurrentScreen();

            TrainingVideoScreenArguments arguments = currentScreen.getPresenter().getArguments();

            TrainingVideoScreenArguments newArguments = new TrainingVideoScreenArguments(arguments.getTrainingId(), arguments.getCurrentSectionId(), arguments.getCurrentVideoIndex(), seconds, needAutoPlay, SECTIONS);

            currentScreen.setArguments(newArguments);
        }
    }

    public void goBackToTrainingMenu() {
        this.back(TRAINING_MENU);
    }

    /**
     * Walks from the current stack node up through each parent to the root. It stops playback on
     * every screen whose class has the VideoPlayerScreen annotation, and casts that screen's view
     * to BaseVideoView.
     */
    private void callStopPlaybackOnEveryItemInStack() {
        // The current node must exist; its entry is read before the null check in the loop.
        Node node = this.router.getCurrentItemNode();
        Screen screen = (Screen) ((StackEntry) node.getData()).getItem();

        while (node != null) {
            if (screen.getClass().getAnnotation(VideoPlayerScreen.class) != null) {
                BaseVideoView view = (BaseVideoView) screen.getView();
                view.stopPlayBack();
            }

            // The parent is loaded only when it exists; a null parent ends the loop.
            if ((node = node.getParent()) != null) {
                screen = (Screen) ((StackEntry) node.getData()).getItem();
            }
        }
    }

    /**
     * With skipHomeScreen, "category" and "id" replace the current screen and "main" leaves the
     * stack as it is. Without it, "main" sets the home screen as root and the others push on top.
     * Actions not listed match no case, and a null action would throw from the string switch.
     */
    public void handleModuleArguments(LearnModuleArguments moduleArguments) {
        int id = moduleArguments.getId();
        String action = moduleArguments.getAction();


        if (moduleArguments.isSkipHomeScreen()) {
            switch (action) {
                case "main":
                    break;
                case "category":
                    this.replace(MoreAndroidScreen.class, new MoreScreenArguments(id));
                    break;
                case "id":
                    replaceLearnDetailsScreen(id);
                    break;
            }
        } else {
            switch (action) {
                case "main":
                    setRoot(LearnAndroidScreen.class);
                    break;
                case "category":
                    startLearnMoreScreen(id);
                    break;
                case "id":
                    startLearnDetailsScreen(id);
                    break;
            }
        }

        // TODO what is correct action?
        if (moduleArguments.getAction().equals("final-test")) {
            startLearnDetailsScreen(id);
            showFinalTestPopup(id);
        }
    }

    /**
     * Opening fails when the current view is null, its Activity is null, or the URL handler
     * returns false.
     */
    public void startBrowseUrl(String url, MaterialWatchedCallback materialWatchedCallback) {
        Screen screen = this.getCurrentScreen();

        Activity activity = null;
        if (screen.getView() != null) {
            activity = screen.getView().getActivity();
        }

        // True when there is no Activity or handleUrl returns false; the handler is never called
        // without an Activity.
        boolean notOpened = activity == null ? true : !urlHandler.handleUrl(activity, url);
        // Only the section screen reports a failed open; on other screens a failure is silent.
        if(notOpened && screen instanceof SectionAndroidScreen) {
            SectionAndroidView view = (SectionAndroidView) screen.getView();
            view.showCantOpenUrlNotify();
        } else {
            // The watched callback fires only on a successful open from the section screen, so
            // opens from other screens are not counted.
            if(!notOpened && screen instanceof SectionAndroidScreen) {
                materialWatchedCallback.urlWatched();
            }
        }
    }

    /**
     * The tablet screen also gets sectionId; the phone screen's arguments do not carry it.
     */
    public void startMaterialsScreen(int trainingId, boolean justPlayVideo, int sectionId, int showId) {
        if (isTablet) {
            this.forward(MaterialsTabletScreen.class, new SectionArguments(justPlayVideo, trainingId, sectionId, showId));
        } else {
            this.forward(InteractionsAndroidScreen.class, new MaterialArguments(justPlayVideo, trainingId, showId));
        }
        // Marked after either branch, so the MATERIALS mark is set on whichever screen was pushed.
        this.addMarkToCurrentScreen(MATERIALS);
    }

    /**
     * Only the tablet split screen has a right pane to refresh; on a phone, or when another screen
     * is on top, this does nothing.
     */
    public void updateMaterialsScreen(int trainingId, boolean justPlayVideo, int showId) {
        if (getCurrentScreen() instanceof MaterialsTabletScreen) {
            ((MaterialsTabletScreen) getCurrentScreen()).setArgumentsToRight(new MaterialArguments(justPlayVideo, trainingId, showId));
        }
    }

    /**
     * Calls the wrapped router directly with a mark, instead of this class's back methods.
     */
    public void backTo(String arguments) {
        router.back(arguments);
    }

    public void startScormScreen(int materialId, final String trainingUrl, MaterialWatchedCallback materialWatchedCallback) {
        this.forward(ScormScreen.class, new ScormArguments(materialId, trainingUrl, materialWatchedCallback));
    }

    public void startHtmlScreen(int materialId, MaterialWatchedCallback materialWatchedCallback) {
        this.forward(HtmlScreen.class, new HtmlArguments(materialId, materialWatchedCallback));
    }

    /**
     * The callback is handed to the tags screen inside its arguments.
     */
    public void startTagsScreen(int trainingId, Function1<String, Unit> callback) {
        forward(TagsScreen.class, new TagsArgument(trainingId, callback));
    }
}
