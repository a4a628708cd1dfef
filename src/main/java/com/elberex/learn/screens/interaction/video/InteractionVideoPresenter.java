/*
 * Drives playback of one interaction's video. Before content is used, it runs a synchronization,
 * waits for it on the main thread, and reports success or failure to the base presenter with a
 * progress indicator around it. The interaction is loaded lazily from the interactor by the id in
 * the screen arguments and then cached. When the video ends, completion is sent to analytics, the
 * interaction is marked completed, and the router opens the interaction popup with the same id and
 * origin screen.
 */
package com.elberex.learn.screens.interaction.video;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.base_video.BaseVideoPresenter;
import com.elberex.learn.screens.base_video.VideoContent;
import com.elberex.learn.screens.base_video.video_quality.QualityController;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.learn.services.sync.LearnSynchronizationService;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class InteractionVideoPresenter extends
        BaseVideoPresenter<LearnAndroidRouter, InteractionVideoAndroidView, InteractionVideoInteractor, InteractionVideoScreenArguments> {
    private final AnalyticTracker tracker;
    private final LearnSynchronizationService synchronizationService;
    private final LearnMixPanelService learnMixPanelService;
    /**
     * Null until getVideoContent first runs, then reused, so the interactor is queried once per
     * presenter.
     */
    private Interaction interaction;

    @Inject
    public InteractionVideoPresenter(@IsTablet boolean isTablet,
                                     Scheduler scheduler,
                                     AnalyticTracker tracker,
                                     KeyValueStore keyValueStore,
                                     QualityController qualityController,
                                     LearnSynchronizationService synchronizationService,
                                     ConfigurationManager configurationManager,
                                     LearnMixPanelService learnMixPanelService) {
        super(isTablet, scheduler, keyValueStore, tracker, qualityController, configurationManager);
        this.tracker = tracker;
        this.synchronizationService = synchronizationService;
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void showed() {
        super.showed();
        tracker.sendScreenName("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440_\u0432\u0438\u0434\u0435\u043e\u0432\u0441\u0442\u0430\u0432\u043a\u0438");
    }

    @Override
    protected void receiveData() {
        // Progress is faded in here and faded out in both callbacks, so it is removed whatever the
        // sync outcome.
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                InteractionVideoPresenter.this.onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                InteractionVideoPresenter.this.onReceiveFailed();
                getView().fadeOutProgress();
                // Any sync exception, whatever its kind, is shown to the user as a no-network
                // toast.
                getView().showNoNetworkToast();
            }
        });
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
        // Reads the cached interaction, so getVideoContent must already have run for this
        // presenter before the video can end.
        learnMixPanelService.sendCompleteInteractions(LearnMixPanelService.VIDEO, interaction.getTitle(), true, true);
        getInteractor().setInteractionCompleted(interaction);
        getRouter().showInteractionPopupScreen(getArguments().getInteractionId(), getArguments().getFromScreen());
    }

    @Override
    protected VideoContent getVideoContent() {
        if (interaction == null) {
            interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        }
        return interaction;
    }

    /**
     * Called from the screen's back handling; it only stops playback and leaves the navigation
     * decision to the screen.
     */
    public void onBackPressed() {
        getView().stopPlayBack();
    }
}
