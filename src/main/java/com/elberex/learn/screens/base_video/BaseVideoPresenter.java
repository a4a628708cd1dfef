/*
 * Drives a video screen's player through play, pause, seeking, switching between SD and HD
 * streams, volume, and hiding the control bars after a delay, and checks the playback position
 * against timed interactions. Loading through the base details presenter ends in onDataLoaded.
 * That call registers for network changes, calls onResume to schedule the quality setup, and
 * starts a 200 ms refresh loop. The loop copies the player position into currentVideoTime, updates
 * the seek bar and time labels, and passes a matching interaction to onInteraction. The volatile
 * flags isPaused, isPausedByUser, isError and isOnInteraction are shared by UI callbacks and that
 * loop, and they gate what each one does.
 */
package com.elberex.learn.screens.base_video;

import android.media.MediaPlayer;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.VolumeListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.base_video.video_quality.Quality;
import com.elberex.learn.screens.base_video.video_quality.QualityController;
import com.elberex.screens.ScreenArguments;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class BaseVideoPresenter<ROUTER extends LearnAndroidRouter, VIEW extends BaseVideoView,
        INTERACTOR extends BaseVideoInteractor, ARGS extends ScreenArguments>
        extends BaseDetailsPresenter<ROUTER, VIEW, INTERACTOR, ARGS> implements
        InteractionController, NetworkStateListener,
        TelephonyListener.OnCallStateListener, VolumeListener, ProgressListener {
    /**
     * Key in keyValueStore that reads true while unset; in that state setQualityInternal starts
     * from the downloaded quality, then stores false.
     */
    public static final String FIRST_TRAINING_VIDEO = "FIRST_TRAINING_VIDEO";
    /**
     * Key under which the view's volume is saved when the screen hides and before each stream
     * switch.
     */
    public static final String APP_STORE_VIDEO_VOLUME = "video_volume";

    /**
     * Seconds before the bars and the volume layout hide themselves.
     */
    public final static int TIME_TO_HIDE_BARS = 3;
    /**
     * Period of the refresh loop started by createRefreshThread.
     */
    public final static int REFRESH_TIME_MS = 200;

    protected final QualityController qualityController;
    private Scheduler mainThreadScheduler;
    private boolean isTablet;
    private KeyValueStore keyValueStore;
    private final AnalyticTracker analyticTracker;
    /**
     * While true, play-button clicks, view clicks and seek-bar releases are ignored; onDataLoaded
     * resets it to false.
     */
    protected volatile boolean isOnInteraction;
    protected volatile boolean isPaused;
    /**
     * Copied from isPaused after the user toggles playback; while true, onResume does not restart
     * the video on its own.
     */
    protected volatile boolean isPausedByUser;
    /**
     * Set by onError and cleared by onAlertDialogNetworkGone; while true, the refresh loop filters
     * out every tick.
     */
    private volatile boolean isError;
    /**
     * Playback position in milliseconds, refreshed on each loop tick; it is the seek target when a
     * stream is restarted.
     */
    protected int currentVideoTime;
    /**
     * Quality of the stream started last, null until the first start; setQualityInternal compares
     * against it to choose between restarting a stream and only seeking.
     */
    private Quality lastQuality;
    private Disposable hideVolumeTimer;
    private Disposable hideBarsTimer;
    private Disposable refreshTimer;

    public BaseVideoPresenter(@IsTablet boolean isTablet,
                              @MainThread Scheduler mainThreadScheduler,
                              KeyValueStore keyValueStore,
                              AnalyticTracker analyticTracker,
                              QualityController qualityController,
                              ConfigurationManager configurationManager) {
        super(mainThreadScheduler, configurationManager);
        this.mainThreadScheduler = mainThreadScheduler;
        this.isTablet = isTablet;
        this.keyValueStore = keyValueStore;
        this.qualityController = qualityController;
        this.analyticTracker = analyticTracker;
    }

    public void errorDialogOkClick() {
        getRouter().back();
    }

    @Override
    public void onCallStateRinging() {
        // Without content there is no playback to pause.
        if (getVideoContent() != null) {
            onPause();
        }
    }

    @Override
    public void onCallStateIdle() {
        if (getVideoContent() != null) {
            // The guard is needed because onResume dereferences getVideoContent without a check.
            onResume();
        }
    }


    abstract protected VideoContent getVideoContent();

    /**
     * Receives MediaPlayer-style what/extra codes. It marks the presenter as errored and paused,
     * so the refresh loop stops, and it then picks a dialog from the codes.
     */
    public void onError(int what, int extra) {
        analyticTracker.sendError(String.format(Locale.getDefault(), "Ошибка воспроизведения: what: %1$d, extra: %2$d ", what, extra));

        isError = true;
        isPaused = true;

        getView().stopPlayBack();

        //при сетевых ошибках показываем диалог о пропаже сети
        if (what == -10000
                || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                || extra == MediaPlayer.MEDIA_ERROR_IO) {
            // Repeated network errors must not stack a second network dialog.
            if (!getView().isNetworkGoneDialogShowing()) {
                getView().showAlertDialogNetworkGone();
            }
        } else {
            //в противном случае: сообщаем что воспроизведение невозможно
            getView().showAlertDialogUnablePlay();
        }
    }


    public void onAlertDialogUnablePlayOkClick() {
        goBack();
    }

    public void goBack() {
        getRouter().goBackToSections();
    }

    /**
     * Clears isError so the refresh loop can run again. For example, while on HD with SD
     * downloaded, it restarts as SD at currentVideoTime; when the other quality is not downloaded,
     * it returns to the sections.
     */
    public void onAlertDialogNetworkGone() {
        isError = false;
        Quality quality = qualityController.getCurrentQuality();

        // переключаемся на скачанное видео другого качества, иначе возвращаемся назад
        if (quality == Quality.HD && qualityController.isDownloaded(Quality.SD)) {
            playSdStream();
        } else if (quality == Quality.SD && qualityController.isDownloaded(Quality.HD)) {
            playHdStream();
        } else {
            goBack();
        }
    }

    /**
     * Precondition: getVideoContent is non-null. The content duration is in seconds and positions
     * are in milliseconds, so a 90 s video gets a maximum of 90000.
     */
    public void onResume() {
        // Выставляем максимальное значение прогресса и текущий прогресс
        getView().setMaxProgress(getVideoContent().getDuration() * 1000);
        getView().setVideoSeekBarProgress(getView().getCurrentVideoTime());
        getView().setVideoSeekBarBufferProgress(0);

        // Playback restarts only when the pause was not the user's and no popup or quality dialog
        // is open. After a 100 ms delay, the setup runs on the main thread, and a failure while
        // setting up the stream shows the unable-to-play dialog.
        if (!isPausedByUser && isPaused && !getView().isVideoPopupShowing()
                && !getView().isQualityDialogShowing()) {
            Single.just("")
                    .delay(100, TimeUnit.MILLISECONDS)
                    .doOnSubscribe(this::addDisposable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThreadScheduler)
                    .doFinally(() -> {
                        hideBarsAfterTime();
                        getView().hideCenterButton();
                        try {
                            setQualityInternal();
                        } catch (Exception e) {
                            getView().showAlertDialogUnablePlay();
                        }

                    }).subscribe();
        }

        if (getVideoContent() != null) {
            getView().setActionBarTitle(getTitle());
        }
    }

    /**
     * Returns early if already paused, so pauseVideo is not repeated. It leaves isPausedByUser
     * untouched, so a later onResume can restart playback.
     */
    public void onPause() {
        if (isPaused) return;

        getView().pauseVideo(true);

        isPaused = true;
    }

    @Override
    public void viewCreated() {
        // Starting paused keeps the refresh loop idle and lets the first onResume run
        // setQualityInternal.
        isPaused = true;
        getView().initVideoPlayer();
    }

    @Override
    public void hided() {
        //отписываемся от события нажатия клавиши звука
        getInteractor().unregisterAudioListener();
        disposeHideBarsTimer();

        // The volume is saved before the view can go away, so the next stream setup can restore
        // it.
        keyValueStore.setInt(APP_STORE_VIDEO_VOLUME, getView().getVolume());

        // The network listener is only added in onDataLoaded, so it is removed only when data was
        // loaded.
        if (isDataLoaded()) {
            getInteractor().removeNetworkStateListener(this);
            if (getVideoContent() != null) onPause();
        }

        if (isTablet) getView().showLogo();

        getView().showBars();
    }

    @Override
    public void showed() {
        super.showed();
        //Подписываемся на события нажатия клавиши звука
        getInteractor().registerAudioListener(this);
    }

    @Override
    protected boolean loadData() {
        VideoContent videoContent = getVideoContent();
        return videoContent != null && (videoContent.getContent() != null ||
                videoContent.getContentHd() != null);
    }


    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        getInteractor().addNetworkStateListener(this);
        // onResume runs before the refresh loop starts, so the seek bar maximum is already set
        // from the content duration.
        onResume();

        isOnInteraction = false;

        // The presenter passes itself as the InteractionController, so the loop's duration
        // correction calls this class's onPrepare hook.
        createRefreshThread(this);

        if (isTablet) getView().hideLogo();

        getView().setVolume(getInteractor().getVolume());

        getView().setTitle(getTitle());
    }

    /**
     * On an old device, the content is set up as a single source with no quality button, and a
     * position of 0 or more is restored. Otherwise, the stream is chosen through
     * qualityController.
     */
    private void setQualityInternal() {
        if (getInteractor().isOldDevice()) {
            getView().setupVideo(getVideoContent());

            getView().hideHqButton();
            if (currentVideoTime >= 0) {
                getView().seekTo(currentVideoTime);
            }
        } else {
            boolean isFirstVideo =  isFirstVideo();
            boolean isOnline = getInteractor().isOnline();

            qualityController.parseQuality(getVideoContent(), getInteractor());
            // The first video starts from the downloaded quality; later videos use the
            // controller's current quality.
            Quality currentQuality = isFirstVideo
                    ? qualityController.getDownloadedQuality()
                    : qualityController.getCurrentQuality();

            if (!isOnline) {
                getView().hideHqButton();
            }

            // A quality that differs from the last one started, including the null lastQuality on
            // the first call, restarts the stream. With the same quality it only seeks and plays
            // when the position is above 0.
            if (currentQuality != lastQuality) {
                if (currentQuality == Quality.HD) {
                    playHdStream();
                } else {
                    playSdStream();
                }
            } else {
                if (currentVideoTime > 0) {
                    getView().seekTo(currentVideoTime);
                    getView().play();
                }
            }
            keyValueStore.setBoolean(FIRST_TRAINING_VIDEO, false);
        }
        // Cleared on both paths, so refresh ticks pass the filter from now on.
        isPaused = false;
    }

    public void videoPlayerPrepared() {
        // Three seconds after the player is prepared, this hides the progress indicator, makes
        // sure the refresh loop runs (a no-op if it already does), and reapplies the volume. It
        // plays only if nothing paused the video in the meantime.
        Observable.timer(3, TimeUnit.SECONDS)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.computation())
                .observeOn(mainThreadScheduler)
                .subscribe(s -> {
                    getView().fadeOutProgress();
                    createRefreshThread(this);
                    getView().setVolume(getInteractor().getVolume());

                    if (!isPaused) {
                        getView().play();
                        hideBarsAfterTime();
                    }
                }, Throwable::printStackTrace);
    }

    public void onVideoPlayButtonClick(boolean uiVisible) {
        // A visible UI means the video is playing with controls shown, so toggleVideo pauses it;
        // otherwise it plays.
        if (!isOnInteraction) {
            toggleVideo(uiVisible, true);
            isPausedByUser = isPaused;
        }
    }

    public void onViewClick(boolean uiVisible, boolean isStartEndInteraction) {
        if (isOnInteraction) return;

        // A missing or finished hide timer means the bars are not counting down, so they are
        // shown. A running timer means they are visible, so a plain click hides them at once.
        if (hideBarsTimer == null || hideBarsTimer.isDisposed()) {
            getView().showCenterButton();
            getView().showBars();

            if (uiVisible) {
                hideBarsAfterTime();
            }
        } else if (!isStartEndInteraction) {
            hideBarsImmidiately();
        }

        // At the start or end of an interaction, the click also toggles playback.
        if(isStartEndInteraction) toggleVideo(uiVisible, true);

        isPausedByUser = isPaused;
    }

    public void onVideoEnd() {
        getView().stopPlayBack();
    }

    public void onQualitySdButtonClick() {
        // Handles a switch request from HD to SD. If HD is downloaded, the user confirms through a
        // dialog; otherwise SD starts directly and is stored as the user's choice.
        Quality currentQuality = qualityController.getCurrentQuality();

        // если уже установлено sd - не меняем ничего
        if (currentQuality == Quality.SD) return;

        // если интернет недоступен, показываем алерт о невозможности переключения
        if (!getInteractor().isOnline()) {
            // Pauses so the video does not run behind the alert; onAlertUnableToggleStreamOkClick
            // resumes it.
            toggleVideo(true, false);
            getView().showAlertDialogUnableToggleStream();
            return;
        }

        // Stops the bars from hiding while the user makes the choice.
        disposeHideBarsTimer();

        if (currentQuality == Quality.HD && qualityController.isAvailable(Quality.SD)) {
            if (qualityController.isDownloaded(Quality.HD)) {

                // если запущен в настоящий момент диалог, то ничего не делаем
                if (!getView().isQualityDialogShowing()) {
                    toggleVideo(true, false);
                    getView().showQualityDialog(true);
                }
            } else {
                toggleVideo(true, false);
                playSdStream();
                qualityController.setQualityByUser(Quality.SD);
            }
        }
    }

    public void onQualityHdButtonClick() {
        // Mirror of the SD handler for a switch from SD to HD. Here the dialog is opened with
        // false instead of true.
        Quality currentQuality = qualityController.getCurrentQuality();

        // если уже установлено hd - не меняем ничего
        if (currentQuality == Quality.HD) return;

        // если интернет недоступен, показываем алерт о невозможности переключения
        if (!getInteractor().isOnline()) {
            toggleVideo(true, false);
            getView().showAlertDialogUnableToggleStream();
            return;
        }

        disposeHideBarsTimer();

        if (currentQuality == Quality.SD && qualityController.isAvailable(Quality.HD)) {
            if (qualityController.isDownloaded(Quality.SD)) {

                // если запущен в настоящий момент диалог, то ничего не делаем
                if (!getView().isQualityDialogShowing()) {
                    toggleVideo(true, false);
                    getView().showQualityDialog(false);
                }
            } else {
                toggleVideo(true, false);
                playHdStream();
                qualityController.setQualityByUser(Quality.HD);
            }
        }
    }

    public void onAlertUnableToggleStreamOkClick() {
        toggleVideo(false, false);
    }

    public void onQualityDialogOkClick() {
        // Switches to the other quality if it is available. The switch updates lastQuality before
        // it is stored as the user's choice; without a switch, the previous lastQuality is stored.
        if (qualityController.getCurrentQuality() == Quality.SD) {
            if (qualityController.isAvailable(Quality.HD))
                playHdStream();
        } else {
            if (qualityController.isAvailable(Quality.SD))
                playSdStream();
        }
        qualityController.setQualityByUser(lastQuality);
    }

    public void onQualityDialogCancelClick() {
        // After a quality button click, isPaused is true, so this passes false and playback
        // resumes.
        toggleVideo(!isPaused, false);
    }

    public void onQualityDialogCancelAtStartClick() {
        //Вызываем при нажатии кнопки отмены диалога выбора качества при первом запуске.
        if (qualityController.getCurrentQuality() == Quality.SD) {
            if (qualityController.isAvailable(Quality.HD))
                playSdStream();
        } else {
            if (qualityController.isAvailable(Quality.SD))
                playHdStream();
        }
    }

    private void playHdStream() {
        // The volume is saved before the player is set up again. The stream is then set up as HD,
        // seeked to currentVideoTime, and recorded in both lastQuality and the controller.
        keyValueStore.setInt(APP_STORE_VIDEO_VOLUME, getView().getVolume());
        getView().fadeInProgress();
        getView().turnOffSd();
        getView().turnOnHd();
        getView().setupVideoPrepared(getVideoContent(), true);
        getView().seekTo(currentVideoTime);
        isPaused = false;
        lastQuality = Quality.HD;
        qualityController.setQuality(lastQuality);
    }

    private void playSdStream() {
        // Same sequence as playHdStream, with the SD source and SD buttons.
        keyValueStore.setInt(APP_STORE_VIDEO_VOLUME, getView().getVolume());
        getView().fadeInProgress();
        getView().turnOffHd();
        getView().turnOnSd();
        getView().setupVideoPrepared(getVideoContent(), false);
        getView().seekTo(currentVideoTime);
        isPaused = false;
        lastQuality = Quality.SD;
        qualityController.setQuality(lastQuality);
    }

    protected void toggleVideo(boolean uiVisible, boolean showCenterButton) {
        // true pauses the video, with the center button if requested, and keeps the bars by
        // cancelling the hide timer; false plays and schedules the hide.
        if (uiVisible) {
            getView().pauseVideo(showCenterButton);
            isPaused = true;
            disposeHideBarsTimer();
        } else {
            getView().play();
            isPaused = false;
            hideBarsAfterTime();
        }
    }

    protected void disposeHideBarsTimer() {
        // Does nothing when no timer exists or it has already finished.
        if (hideBarsTimer != null && !hideBarsTimer.isDisposed())
            hideBarsTimer.dispose();
    }

    public void onStartTrackingTouch() {
        // Pauses while the seek bar is dragged, so the refresh loop does not move the thumb.
        getView().pauseVideo(false);
        isPaused = true;
    }

    public void onStopTrackingTouch(int progressLevel) {
        if (!isOnInteraction) {
            getView().play();
            isPaused = false;

            // The base class allows every position; subclasses can refuse some, and playback then
            // resumes at the old position.
            if (canUserSeekToPosition(progressLevel))
                getView().setVideoProgress(progressLevel);

            hideBarsAfterTime();
        }
    }

    protected boolean canUserSeekToPosition(int position) {
        return true;
    }

    public void onProgressChanged() { }

    public List<Interaction> getInteractions() {
        // The base class has no interactions, so its refresh loop never calls onInteraction.
        return new ArrayList<>();
    }

    public void onBufferProgressChanged(int bufferProgress) {
        //Значения меньше 99 уменьшаем на единицу
        int percent = bufferProgress < 99 ? bufferProgress - 1 : bufferProgress;
        float progress = percent / 100f * getView().getPlayerDuration();
        getView().setVideoSeekBarBufferProgress((int) progress);
    }

    public String getTitle() {
        return getVideoContent().getTitle();
    }

    public void volumeChanged(int volumeLevel) {
        // Each change restarts the 3 s countdown that hides the volume layout.
        hideVolumeAfterTime();
        getInteractor().setVolume(volumeLevel);
        getView().setVolume(volumeLevel);
    }

    public void showVolume() {
        int volume = getInteractor().getVolume();
        getView().setVolume(volume);
    }

    @Override
    public void onVolumeChanged(int volume) {
        getView().setVolume(volume);
    }

    public void toggleVolumeSliderVisibility(boolean fromUser) {
        // A user action hides the slider and cancels its pending hide; otherwise the slider is
        // shown without a countdown.
        if (fromUser) {
            getView().hideVolumeLayout();
            disposeVolumeTimer();
        } else {
            getView().showVolumeLayout();
        }
    }

    private void hideVolumeAfterTime() {
        // A timer emits a single tick and then completes, so the hide runs in the completion
        // callback. Disposing the previous timer first leaves only the latest countdown active.
        disposeVolumeTimer();

        hideVolumeTimer = Observable.timer(TIME_TO_HIDE_BARS, TimeUnit.SECONDS)
                .observeOn(mainThreadScheduler)
                .subscribe(
                        tick -> {
                        },
                        error -> {
                        },
                        () -> getView().hideVolumeLayout(),
                        this::addDisposable
                );
    }

    private void disposeVolumeTimer() {
        if (hideVolumeTimer != null && !hideVolumeTimer.isDisposed())
            hideVolumeTimer.dispose();
    }

    @Override
    public void networkAvailable() {
        // Old devices never use the quality button, so it stays hidden for them.
        if (!getInteractor().isOldDevice()) {
            getView().showHqButton();
        }
    }

    @Override
    public void networkUnavailable() {
        getView().hideHqButton();
    }

    private void hideBarsAfterTime() {
        // Each call restarts the countdown. While hideBarsTimer is not disposed, the bars count as
        // visible, and onViewClick relies on that.
        disposeHideBarsTimer();

        hideBarsTimer = Observable.timer(TIME_TO_HIDE_BARS, TimeUnit.SECONDS)
                .observeOn(mainThreadScheduler)
                .subscribe(
                        tick -> {
                        },
                        error -> {
                        },
                        () -> {
                            getView().hideBars();
                            getView().hideVolumeLayout();
                        },
                        this::addDisposable
                );
    }

    private void hideBarsImmidiately() {
        disposeHideBarsTimer();
        getView().hideBars();
        getView().hideVolumeLayout();
    }

    protected void createRefreshThread(final InteractionController interactionController) {
        // Only one loop runs at a time; if it is still active, this call does nothing.
        if (refreshTimer == null || refreshTimer.isDisposed()) {
            // Ticks are buffered when the main thread lags. The pause and error filter is applied
            // before the switch to the main thread.
            refreshTimer = Flowable.interval(REFRESH_TIME_MS, TimeUnit.MILLISECONDS)
                    .onBackpressureBuffer()
                    .filter(interval -> !isPaused && !isError)
                    .observeOn(mainThreadScheduler)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long interval) {
                            currentVideoTime = getView().getCurrentVideoTime();

                            //проверяем все интеракшены
                            List<Interaction> interactions = getInteractions();
                            // Only the first interaction whose window contains the position is
                            // handled on each tick.
                            for (int i = 0; i < interactions.size(); i++) {
                                Interaction interaction = interactions.get(i);

                                //проверяем, попадает ли текущее время проигрывания в окно интеракшена
                                if (isTimeForInteraction(currentVideoTime, interaction)) {
                                    onInteraction(i, interaction);
                                    break;
                                }
                            }

                            // The position is converted from milliseconds to seconds for the
                            // elapsed label. The remaining label gets the content's total
                            // duration, which is already in seconds.
                            getView().setProgressText(formatTime(currentVideoTime / 1000));
                            getView().setProgressRemainedText(formatTime(getVideoContent().getDuration()));

                            //когда видео только началось playerDuration всегда равен нулю, но потом меняется на правильное значение
                            //проконтролировать и делать onPrepare
                            int playerDuration = getView().getPlayerDuration();
                            // Once the player reports a positive duration that differs from the
                            // seek bar maximum (set from the content in onResume), the player's
                            // value replaces it and the controller's onPrepare runs.
                            if (playerDuration > 0 && getView().getVideoSeekBarMax() != playerDuration) {
                                getView().setMaxProgress(getView().getPlayerDuration());
                                interactionController.onPrepare();
                            }


                            getView().setVideoSeekBarProgress(currentVideoTime);

                            onProgress(currentVideoTime);
                            getView().invalidateVideoCachePercent();
                        }
                    });

            addDisposable(refreshTimer);
        }
    }

    protected boolean isTimeForInteraction(int currentVideoTime, Interaction interaction) {
        // A timestamp of 12 s matches positions strictly between 11600 and 12400 ms. Ticks come
        // every 200 ms, so several consecutive ticks can match.
        final int accuracy = 400;
        int interactionTime = interaction.getTimestamp() * 1000;
        return interactionTime - accuracy < currentVideoTime && interactionTime + accuracy > currentVideoTime;
    }

    @Override
    public void onProgress(long progress) { }

    @Override
    public void onPrepare() { }

    public void onInteraction(int interactionNumber, Interaction interaction) { }

    /**
     * Takes seconds: 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTime(int value) {
        int minutes = value / 60;
        int seconds = value % 60;
        String minutesLabel = String.valueOf(minutes);
        if (minutesLabel.length() == 1) minutesLabel = "0" + minutesLabel;
        String secondsLabel = String.valueOf(seconds);
        if (secondsLabel.length() == 1) secondsLabel = "0" + secondsLabel;
        return minutesLabel + ":" + secondsLabel;
    }

    protected boolean isFirstVideo() {
        return keyValueStore.getBoolean(FIRST_TRAINING_VIDEO, true);
    }

    /**
     * The next unfiltered refresh tick overwrites this value with the player's position.
     */
    public void setCurrentVideoTime(int currentVideoTime) {
        this.currentVideoTime = currentVideoTime;
    }
}
