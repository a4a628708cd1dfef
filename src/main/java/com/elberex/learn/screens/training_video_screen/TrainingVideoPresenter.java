/*
 * Presenter for a single training video in a section. It resumes from the saved watch moment and
 * puts interaction markers on the seek bar. At each interaction it pauses to show a popup or open
 * a quiz screen. Seeking is limited to what the user has already watched unless the training's
 * test settings allow it. At the end it moves on to the next video or section. Its methods share
 * `material`, the sorted `interactions`, `lastInteractionPosition` and `lastWatchSecond`.
 * `viewCreated()` must load `testSettings` before any seek check or video switch runs.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.screens.base_video.BaseVideoPresenter;
import com.elberex.learn.screens.base_video.VideoContent;
import com.elberex.learn.screens.base_video.video_quality.QualityController;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.learn.services.sync.LearnSynchronizationService;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TrainingVideoPresenter extends BaseVideoPresenter<LearnAndroidRouter, TrainingVideoAndroidView, TrainingVideoInteractor, TrainingVideoScreenArguments> {

    /**
     * Tolerance in seconds when deciding whether the previous video was watched through. With a
     * 120-second video, a watched duration of 117 counts as finished and 116 does not.
     */
    private static final int VIDEO_DURATION_LAG = 3;
    private final LearnSynchronizationService synchronizationService;
    /**
     * Playback position in milliseconds. Every assignment stores a millisecond value, and
     * `hided()` persists it as the material's last watch moment.
     */
    private int lastWatchSecond = 0;
    private List<Interaction> interactions;

    /**
     * Index in the sorted interaction list of the last interaction already reached, or -1 for
     * none. Only interactions after this index trigger in `onInteraction`.
     */
    private int lastInteractionPosition = -1;
    private Material material;
    private TestSettings testSettings;
    /**
     * Stops the materials menu from being opened twice. It is cleared each time the screen is
     * shown again.
     */
    private boolean isShowMenuClick;
    /**
     * Furthest whole second reached during playback. It is passed to `endSession` as the watched
     * progress.
     */
    private int videoProgressTime;

    private LearnContextInteractorService contextInteractor;
    private AnalyticTracker tracker;
    private final LearnMixPanelService learnMixPanelService;
    /**
     * Screen to return to. It is taken from the arguments on the first `showed()` only, so later
     * argument changes don't move it.
     */
    private String backTo;
    private final UserStorage userStorage;

    /**
     * Half-width of the window around the last interaction in which seeking is refused.
     */
    private static final int INTERACTION_LAG_MS = 1000;

    @Inject
    public TrainingVideoPresenter(@IsTablet boolean isTablet, @MainThread Scheduler mainThread,
                                  LearnContextInteractorService contextInteractor,
                                  AnalyticTracker tracker,
                                  KeyValueStore keyValueStore,
                                  UserStorage userStorage,
                                  QualityController qualityController,
                                  LearnSynchronizationService synchronizationService,
                                  ConfigurationManager configurationManager,
                                  LearnMixPanelService learnMixPanelService) {
        super(isTablet, mainThread, keyValueStore, tracker, qualityController, configurationManager);
        this.contextInteractor = contextInteractor;
        this.tracker = tracker;
        this.userStorage = userStorage;
        this.synchronizationService = synchronizationService;
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        this.testSettings = getInteractor().getTrainingSettings(getArguments().getTrainingId());
        learnMixPanelService.setVideoOpenedTime();
    }

    @Override
    public void hided() {
        // Persists the resume point and closes the session whenever the screen is hidden, so
        // leaving mid-video resumes at the same place.
        material.setLastWatchMoment(lastWatchSecond);
        getInteractor().updateMaterial(material);
        this.getInteractor().endSession(getArguments().getTrainingId(), getArguments().getCurrentSectionId(), material.getId(), videoProgressTime);
        super.hided();
    }

    @Override
    public void showed() {
        super.showed();
        getInteractor().startSession();
        isShowMenuClick = false;
        tracker.sendScreenName("Просмотр_тренинга");
        // Keep the first captured origin so that `goBack` still returns there after chained video
        // screens.
        if (backTo == null) {
            this.backTo = getArguments().getFrom();
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // Recompute which interactions are already behind the saved moment before restoring the
        // playback time.
        setLastInteractionPosition();
        setCurrentVideoTime(material.getLastWatchMoment());
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
        int trainingId = getArguments().getTrainingId();
        int sectionId = getArguments().getCurrentSectionId();
        int currentVideoIndex = getArguments().getCurrentVideoIndex();
        // A finished video restarts from zero next time.
        material.setLastWatchMoment(0);
        getInteractor().updateMaterial(material);
        getInteractor().endSession(trainingId, sectionId, material.getId(), videoProgressTime);
        List<Material> materials = getInteractor().getMaterialsBySectionId(sectionId);

        // Advance within the section while videos remain. With three materials, index 1 starts
        // index 2, and index 2 goes to the next section. If the next section is missing or has no
        // materials, the screen goes back.
        if (currentVideoIndex < materials.size() - 1) {
            startVideoByIndex(currentVideoIndex + 1);
        } else {
            learnMixPanelService.sendCourseVideoWatched(material.getTitle(), "Successful",
                    qualityController.getCurrentQuality().toString(), qualityController.isDownloaded(qualityController.getCurrentQuality()));
            final Section section = getInteractor().getNextSection(trainingId, sectionId);
            if (section != null && !getInteractor().getMaterialsBySectionId(section.getId()).isEmpty()) {
                getRouter().startTrainingVideo(trainingId, section);
            } else {
                goBack();
            }
        }
    }

    @Override
    public void onQualitySdButtonClick() {
        learnMixPanelService.setVideoNextActionTime();
        tracker.sendAction("learn_video_sd_btn");
        super.onQualitySdButtonClick();
    }

    @Override
    public void onQualityHdButtonClick() {
        learnMixPanelService.setVideoNextActionTime();
        tracker.sendAction("learn_video_hd_btn");
        super.onQualityHdButtonClick();
    }

    @Override
    public void onProgressChanged() {
        saveCurrentVideoTime();
        super.onProgressChanged();
    }

    @Override
    public void onProgress(long time) {
        super.onProgress(time);
        // The cast applies before the division, so 12999 ms becomes 12. `videoProgressTime` only
        // grows, so seeking backwards doesn't lower it.
        int currentSecond = (int) time / 1000;
        if (videoProgressTime < currentSecond) {
            videoProgressTime = currentSecond;
        }
    }

    @Override
    public void videoPlayerPrepared() {
        super.videoPlayerPrepared();
        // Markers go on once the player is ready, also when the seek bar already has its duration.
        onPrepare();
        learnMixPanelService.setVideoStartTime();
    }

    @Override
    public List<Interaction> getInteractions() {
        int sectionId = getArguments().getCurrentSectionId();
        int currentVideoIndex = getArguments().getCurrentVideoIndex();
        // Loaded once and cached for the presenter's lifetime. Sorting by timestamp makes
        // positions match marker order, and `setLastInteractionPosition` depends on that order to
        // stop early.
        if (interactions == null) {
            Material material = getInteractor().getMaterialByVideoIndex(sectionId, currentVideoIndex);
            this.interactions = getInteractor().getInteractionsByMaterialId(material.getId());

            Collections.sort(interactions, (o1, o2) -> Integer.compare(o1.getTimestamp(), o2.getTimestamp()));
        }
        return interactions;
    }

    @Override
    public void onInteraction(int position, Interaction interaction) {
        super.onInteraction(position, interaction);
        isPausedByUser = false;
        // Resume point jumps to the interaction's time in milliseconds, so leaving during the
        // interaction reopens at it.
        lastWatchSecond = interaction.getTimestamp() * 1000;
        if (position > lastInteractionPosition) {
            isOnInteraction = true;

            // "video" pauses and offers a popup. The three quiz types stop playback and open the
            // think popup. Any other type only advances `lastInteractionPosition`.
            if (interaction.getType().equals("video")) {
                toggleVideo(true, true);
                getView().showVideoPopup(interaction.getName(), interaction.getId());
            } else if (interaction.getType().equals("drag&drop") || interaction.getType().equals("mcq") || interaction.getType().equals("select-image")) {
                getView().stopPlayBack();
                getRouter().startThinkPopup(interaction.getId(), material.getId(), material.getTitle());
            }
            lastInteractionPosition = position;
        }
    }

    @Override
    public void onPrepare() {
        // Markers are added only if the view reports them not yet placed, which avoids duplicates
        // on repeated prepares.
        prepareInteractionMarkers(getView().isMarkersPlaced());
    }

    @Override
    protected boolean canUserSeekToPosition(int position) {
        int trainingId = getArguments().getTrainingId();
        int sectionId = getArguments().getCurrentSectionId();
        int currentVideoIndex = getArguments().getCurrentVideoIndex();
        MaterialStatistic materialStatistic = getInteractor().getMaterialStatisticByIndex(sectionId, currentVideoIndex, trainingId);

        // Records the furthest watched second in the material statistic; `getUserDuration` is
        // compared in seconds. This update runs before any seek decision.
        if (getView().getCurrentVideoTime() / 1000 > materialStatistic.getUserDuration()) {
            materialStatistic.setUserDuration(getView().getCurrentVideoTime() / 1000);
            getInteractor().updateMaterialStatistic(materialStatistic);
        }

        if(lastInteractionPosition != -1) {
            final Interaction interaction = getInteractions().get(lastInteractionPosition);
            if (interaction != null) {
                final int currentTime = getView().getCurrentVideoTime();
                final int interactionTime = interaction.getTimestamp() * 1000;
                // No seeking while playback is right at the last interaction
                if (interactionTime + INTERACTION_LAG_MS >= currentTime && interactionTime - INTERACTION_LAG_MS <= currentTime) {
                    return false;
                }
            }
        }

        // Either allowing branch resets `lastInteractionPosition`, so interactions passed over
        // after the seek fire again.
        if (testSettings.isAllow(userStorage.getUser())) {
            lastInteractionPosition = -1;
            return true;
        }

        // Without permission the target may be at most just under one second past the furthest
        // watched point. With a user duration of 40, a seek to 40900 ms gives 40 < 41 and is
        // allowed, while 41000 gives 41 and is refused.
        if (materialStatistic.getUserDuration() + 1 > position / 1000) {
            lastInteractionPosition = -1;
            return true;
        }

        return false;
    }

    @Override
    protected VideoContent getVideoContent() {
        // Material is fetched lazily on first request. Then the interaction position and resume
        // time are derived from its saved watch moment.
        if (material == null) {
            int sectionId = getArguments().getCurrentSectionId();
            int currentVideoIndex = getArguments().getCurrentVideoIndex();
            material = getInteractor().getMaterialByVideoIndex(sectionId, currentVideoIndex);

            setLastInteractionPosition();
            setCurrentVideoTime(material.getLastWatchMoment());
        }
        return material;
    }

    @Override
    public void setCurrentVideoTime(int currentVideoTime) {
        this.currentVideoTime = currentVideoTime;
        // Keeps the persisted resume point in step with the player time, so `hided()` doesn't
        // write back a stale value.
        lastWatchSecond = currentVideoTime;
    }

    @Override
    public void setArguments(TrainingVideoScreenArguments arguments) {
        super.setArguments(arguments);
        // Must follow `super.setArguments`, because loading interactions reads the section and
        // video index from the arguments.
        List<Interaction> interactions = getInteractions();
        // Returning from a passed interaction marks it as reached, so it does not trigger again.
        if (arguments.getInteractionId() > 0 && arguments.isPassed()) {
            for (int i = 0, interactionsSize = interactions.size(); i < interactionsSize; i++) {
                if (interactions.get(i).getId() == arguments.getInteractionId()) {
                    lastInteractionPosition = i;
                }
            }
        }
        // For a required interaction that was not passed, rewind to one second after the previous
        // interaction: a previous one at 30 s gives 31000 ms. The position is set to i - 1, so the
        // required one fires again. If it was the first interaction, playback restarts at zero.
        // The rewind is saved to the material right away.
        if (arguments.getInteractionId() > 0 && !arguments.isPassed() && getInteractor().getInteraction(arguments.getInteractionId()).isRequired()) {
            Interaction previos = null;
            for (int i = 0, interactionsSize = interactions.size(); i < interactionsSize; i++) {
                Interaction current = interactions.get(i);
                if (current.getId() == arguments.getInteractionId()) {
                    if (previos != null) {
                        currentVideoTime = (previos.getTimestamp() * 1000) + 1000;
                        lastInteractionPosition = i - 1;
                    } else {
                        currentVideoTime = 0;
                        lastInteractionPosition = -1;
                    }
                    lastWatchSecond = currentVideoTime;
                    material.setLastWatchMoment(lastWatchSecond);
                    getInteractor().updateMaterial(material);
                    return;
                }
                previos = current;
            }
        }

    }

    /**
     * Returns whether the materials menu was opened. Clicks are ignored during an interaction or
     * while a menu open is already pending. On tablets the video is paused first.
     */
    public boolean onShowMenuClick(boolean isTablet) {
        if (!isOnInteraction && !isShowMenuClick) {
            isPausedByUser = false;
            learnMixPanelService.setVideoNextActionTime();
            tracker.sendAction("learn_add_menu_btn");
            isShowMenuClick = true;
            if (isTablet) {
                getView().pauseVideo(true);
            }
            getRouter().startMaterialsScreen(getArguments().getTrainingId(), true, getArguments().getCurrentSectionId(), material.getId());
            return true;
        }
        return false;
    }

    /**
     * The screenshot object is passed on unchanged. Analytics first records the current playback
     * time.
     */
    public void saveScreenshot(Object screenshot) {
        learnMixPanelService.sendMadeScreenshot(getView().getCurrentVideoTime());
        learnMixPanelService.setVideoNextActionTime();
        contextInteractor.saveScreenshot(screenshot);
        tracker.sendAction("learn_screens_btn");
        getView().showSavedScreenshotToast();
    }

    public void prepareInteractionMarkers(boolean isPlaced) {
        if (!isPlaced) {
            List<Interaction> interactions = getInteractions();
            for (Interaction interaction : interactions) {
                // Timestamps are in seconds and markers are in milliseconds.
                getView().addNewMarker(interaction.getTimestamp() * 1000);
            }
        }
    }

    public void onBackArrowClick() {
        learnMixPanelService.setVideoNextActionTime();
        learnMixPanelService.sendClosedVideo();
        // Closing with the back arrow also reports the video as watched, with the current quality
        // and whether that quality is downloaded.
        learnMixPanelService.sendCourseVideoWatched(material.getTitle(), "Successful",
                qualityController.getCurrentQuality().toString(), qualityController.isDownloaded(qualityController.getCurrentQuality()));
        getView().stopPlayBack();
        goBack();
    }

    public void onStartInteractionClick(int id) {
        learnMixPanelService.setVideoNextActionTime();
        tracker.sendAction("learn_video_insert_start_btn");
        // On devices the interactor flags as old or Oreo, playback is stopped before the
        // interaction video opens.
        if (getInteractor().isOldDevice() || getInteractor().isOreoDevice()) {
            getView().stopPlayBack();
        }
        getRouter().startInteractionVideo(id, false);
    }

    public void onSkipInteractionClick() {
        learnMixPanelService.setVideoNextActionTime();
        learnMixPanelService.sendSkippedInteraction();
        tracker.sendAction("learn_video_insert_skip_btn");
        // Clears the interaction flag so the menu and normal playback work again, then restores
        // playback according to `isPaused`.
        isOnInteraction = false;
        toggleVideo(!isPaused, true);
    }

    @Override
    public void goBack() {
        if (backTo != null) {
            getRouter().backTo(backTo);
        } else {
            super.goBack();
        }
    }

    private void startVideoByIndex(int index) {
        int trainingId = getArguments().getTrainingId();
        int sectionId = getArguments().getCurrentSectionId();
        int currentVideoIndex = getArguments().getCurrentVideoIndex();

        boolean available = true;
        // Without the test-settings permission, any video except the first needs the previous one
        // watched to within `VIDEO_DURATION_LAG` seconds. Otherwise it needs the following video
        // already started.
        if (!testSettings.isAllow(userStorage.getUser()) && index != 0) {
            MaterialStatistic materialStatistic = getInteractor().getMaterialStatisticByIndex(sectionId, index - 1, trainingId);
            int materialDuration = getInteractor().getMaterialByVideoIndex(sectionId, index - 1).getDuration();
            if (materialStatistic.getUserDuration() < (materialDuration - VIDEO_DURATION_LAG)) {
                available = false;
                // The lookup for index + 1 may fail past the last video. The exception is only
                // printed, and the video stays unavailable.
                try {
                    // Можно перейти, если следующий материал уже начат
                    MaterialStatistic nextStatistic = getInteractor().getMaterialStatisticByIndex(sectionId, index + 1, trainingId);
                    if (nextStatistic.getUserDuration() > 0) {
                        available = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only moving forward is blocked. A blocked move shows a toast and leaves the screen.
        if (currentVideoIndex < index && !available) {
            getView().showTrainingNotFinishedToast();
            getRouter().back();
            return;
        }

        // The section is reloaded to get its training id for the router.
        Section section = getInteractor().getSection(sectionId);
        getRouter().startTrainingVideo(section.getTraining().getId(), section.getId(), index);
    }

    private void saveCurrentVideoTime() {
        int currentTime = getView().getCurrentVideoTime();
        // A zero time leaves the previous resume point untouched. Within the last five seconds the
        // resume point resets to zero: a 60-second video at 56000 ms has 4000 left, so it restarts
        // from the beginning.
        if (currentTime != 0) {
            if ((material.getDuration() * 1000) - currentTime > 5000) {
                lastWatchSecond = currentTime;
            } else {
                lastWatchSecond = 0;
            }
        }
    }

    private void setLastInteractionPosition() {
        List<Interaction> interactions = getInteractions();
        // Walks the sorted list and marks every leading interaction that `isTimeForInteraction`
        // accepts at the saved moment. It stops at the first one that is rejected.
        for (int i = 0; i < interactions.size(); i++) {
            Interaction interaction = interactions.get(i);
            if (isTimeForInteraction(material.getLastWatchMoment(), interaction)) {
                lastInteractionPosition = i;
            } else {
                break;
            }
        }
    }

    @Override
    protected void receiveData() {
        // Shows progress while synchronization runs. Both outcomes finish the base load, cancel
        // the bar-hiding timer, show the bars and hide progress. An error also shows a no-network
        // toast.
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener(

        ) {
            @Override
            public void onEndUpdate() {
                TrainingVideoPresenter.this.onReceiveSuccess();
                TrainingVideoPresenter.this.disposeHideBarsTimer();
                ((TrainingVideoAndroidView) getView()).showBars();
                ((TrainingVideoAndroidView) getView()).fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                TrainingVideoPresenter.this.onReceiveFailed();
                TrainingVideoPresenter.this.disposeHideBarsTimer();
                ((TrainingVideoAndroidView) getView()).showBars();
                ((TrainingVideoAndroidView) getView()).fadeOutProgress();

                ((TrainingVideoAndroidView) getView()).showNoNetworkToast();
            }
        });
    }
}
