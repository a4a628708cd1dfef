/*
 * Drives a video player screen: it binds the layout's player, seek bar, quality and volume
 * controls, forwards user and player events to the presenter, and applies the presenter's commands
 * back to the widgets. The expected order is bindView first, then initVideoPlayer, which builds
 * the SimpleVideoPlayer and attaches its listeners; until then play, pause, seek and player volume
 * calls are skipped because videoPlayer is null. showed and hided register and drop a call-state
 * listener and resume or pause the player. Toolbar and bottom bar slide in and out by animating
 * their margins, and the window's fullscreen flag is toggled as they go.
 */
package com.elberex.learn.screens.base_video;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.view.LogoController;
import com.elberex.learn.R;
import com.elberex.learn.video.IjkVideoView;
import com.elberex.learn.video.VideoSeekBar;

import javax.inject.Inject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseVideoView<PRESENTER extends BaseVideoPresenter> extends BaseDetailsView<PRESENTER> implements View.OnClickListener {

    private TelephonyListener listener;
    /**
     * Read once in bindView; on devices without telephony hardware, showed and hided skip
     * call-state listening entirely.
     */
    private boolean isTelephonyEnabled;

    private IjkVideoView videoView;
    private View progress;

    private TextView progressText;
    private TextView progressRemainedText;

    private VideoSeekBar videoSeekBar;
    private View bottomBar;
    private ImageView playButton;

    private ViewGroup hqButton;
    private TextView sd;
    private TextView hd;

    private View volumeLayout;
    private AppCompatSeekBar volumeSeekBar;

    /**
     * Parent container of the hosting activity's toolbar, not a view of this screen; its top
     * margin is what animateActionBar moves.
     */
    protected ViewGroup actionBar;

    /**
     * Top padding of the toolbar's parent at bind time. On Lollipop and later this is the bar's
     * resting Y that showBars and hideBars compare against; older versions compare against 0
     * instead.
     */
    private int toolbarStartPosition;
    private int statusBarHeight;
    private ValueAnimator actionBarAnimator;
    private ValueAnimator bottomBarAnimator;

    /**
     * Non-null while the unable-to-play dialog is up, so showAlertDialogUnablePlay opens at most
     * one at a time; cleared when its OK button is pressed.
     */
    private AlertDialog.Builder unableToPlay;
    private AlertDialog dialogNetworkGone;

    private SimpleVideoPlayer videoPlayer;
    private FrameLayout centerPlayImage;
    private ImageView centerPlayIndicator;

    /**
     * Set when the quality dialog opens and cleared by either of its buttons, which is what
     * isQualityDialogShowing relies on.
     */
    private Dialog qualityDialog;

    private HttpProxyCacheServer cacheServer;
    private LogoController logoController;
    /**
     * Both dependencies arrive by injection; the cache server is handed to the player that
     * initVideoPlayer builds.
     */
    @Inject
    public BaseVideoView(LogoController logoController, HttpProxyCacheServer cacheServer) {
        this.logoController = logoController;
        this.cacheServer = cacheServer;
    }

    protected SimpleVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    protected void bindView(View view) {
        // The presenter must implement TelephonyListener.OnCallStateListener, otherwise this cast
        // throws ClassCastException when the view is bound.
        listener = new TelephonyListener((TelephonyListener.OnCallStateListener) getPresenter());
        isTelephonyEnabled = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        // The toolbar lives in the hosting activity, so this cast requires the context to be an
        // Activity.
        actionBar = (ViewGroup) ((Activity) getContext()).findViewById(R.id.toolbar).getParent();

        videoView = view.findViewById(R.id.video_view);
        bottomBar = view.findViewById(R.id.video_bottom_bar);
        progress = view.findViewById(R.id.progress);
        centerPlayImage = view.findViewById(R.id.center_play);
        centerPlayIndicator = view.findViewById(R.id.center_play_indicator);
        progressText = view.findViewById(R.id.video_progress_text);
        progressRemainedText = view.findViewById(R.id.video_progress_text_remained);

        videoSeekBar = view.findViewById(R.id.video_seek);
        volumeLayout = view.findViewById(R.id.video_volume_seekbar_layout);
        volumeSeekBar = view.findViewById(R.id.video_volume_seekbar);

        playButton = view.findViewById(R.id.video_play_button);
        // The volume holder, play button, both quality labels, the video surface and the center
        // overlay all route to onClick, which dispatches by view id.
        view.findViewById(R.id.video_volume_holder).setOnClickListener(this);
        playButton.setOnClickListener(this);

        hqButton = view.findViewById(R.id.video_hq);
        view.findViewById(R.id.video_hq_sd).setOnClickListener(this);
        view.findViewById(R.id.video_hq_hd).setOnClickListener(this);

        sd = view.findViewById(R.id.video_hq_sd);
        hd = view.findViewById(R.id.video_hq_hd);

        view.findViewById(R.id.video_layout).setOnClickListener(this);
        view.findViewById(R.id.center_play).setOnClickListener(this);

        toolbarStartPosition = ((View) getActivity().findViewById(R.id.toolbar).getParent()).getPaddingTop();
        statusBarHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.status_bar_height);

        hideKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_video_player;
    }

    @Override
    public void showed() {
        super.showed();
        // Call-state events reach the presenter only while the screen is shown; hided undoes this
        // registration with LISTEN_NONE.
        if (isTelephonyEnabled) {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        showBars();

        // The seek bar is disabled in hided and re-enabled here, and the player is resumed only if
        // initVideoPlayer has already run.
        if (videoSeekBar != null) videoSeekBar.setEnabled(true);
        if (videoPlayer != null) videoPlayer.onResume();
    }

    @Override
    public void hided() {
        super.hided();
        if (isTelephonyEnabled) {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) manager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }

        // Mirror of showed: the seek bar stops accepting input and the player is paused, if one
        // exists.
        if (videoSeekBar != null) videoSeekBar.setEnabled(false);
        if (videoPlayer != null) videoPlayer.onPause();
    }

    @Override
    public void fadeInProgress() {
        fadeIn(progress);
    }

    @Override
    public void fadeOutProgress() {
        fadeOut(progress);
    }



    public void hideLogo(){
        logoController.hideLogo();
    }


    public void showLogo(){
        logoController.showCompanyLogo();
    }


    public void stopPlayBack() {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.stopPlayBack();
    }

    /**
     * Once a player exists, the small control always switches to the play icon; only a
     * user-initiated pause also shows the large center indicator, cancelling any fade still
     * running on it so the fade-in is not overridden.
     */
    public void pauseVideo(boolean userClick) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.pause();
        showBars();
        playButton.setImageResource(getPlayButtonSeekbarResourse());
        if (userClick) {
            centerPlayIndicator.setImageResource(getPlayButtonResource());
            centerPlayImage.animate().cancel();
            fadeIn(centerPlayImage);
        }
    }

    /**
     * Sets up the video source; does nothing while the video is playing.
     *
     * @param content - video content to set up
     **/
    public void setupVideo(VideoContent content) {
        // Guarded so a new source cannot replace a video that is playing; with no player yet the
        // call is silently dropped.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.setUpVideo(content);
        }
    }

    public void play() {
        // Does nothing if already playing; otherwise both icons switch to pause and the center
        // overlay fades away.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.play();
            playButton.setImageResource(getPauseButtonSeekbarResource());
            centerPlayIndicator.setImageResource(getPauseButtonResource());
            fadeOut(centerPlayImage);
        }
    }

    /**
     * Loads the video in prepared state and restores the current volume.
     *
     * @param content - video content to set up
     **/
    public void setupVideoPrepared(VideoContent content, boolean autoplay) {
        if (videoPlayer == null) return;

        videoPlayer.setUpVideoPrepared(content, autoplay);

        // The icons switch to pause even when autoplay is false.
        playButton.setImageResource(getPauseButtonSeekbarResource());
        centerPlayIndicator.setImageResource(getPauseButtonResource());
        // The player takes its volume from the slider's current position, which setVolume keeps up
        // to date even before a player exists.
        setVolume(volumeSeekBar.getProgress());
    }

    public void hideHqButton() {
        hqButton.setVisibility(View.GONE);
    }

    public void showHqButton() {
        hqButton.setVisibility(View.VISIBLE);
    }

    public boolean isQualityDialogShowing() {
        return qualityDialog != null && qualityDialog.isShowing();
    }

    /**
     * Non-cancelable, so the only way out is OK, which hands control to the presenter's error
     * handling.
     */
    public void forceClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.common_error_data_not_loaded);
        builder.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getPresenter().errorDialogOkClick();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void showBars() {
        // Running slide animations are cancelled so the new slide starts from the bars' current
        // positions instead of competing with the old one.
        if (actionBarAnimator != null && actionBarAnimator.isRunning()) actionBarAnimator.cancel();
        if (bottomBarAnimator != null && bottomBarAnimator.isRunning()) bottomBarAnimator.cancel();

        boolean preLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        // The toolbar counts as hidden when it sits above its resting Y (0 before Lollipop,
        // toolbarStartPosition after); the root padding added by hideBars is removed and
        // fullscreen is cleared together with the slide back to margin 0.
        if (actionBar.getY() < (preLollipop ? 0 : toolbarStartPosition)) {
            getRoot().setPadding(0, 0, 0, 0);
            animateActionBar((int) actionBar.getY(), 0);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Example: root height 1000, bar height 100. Shown, the bar's Y is 900, so 1000 - 900 =
        // 100 and nothing happens; hidden with bottom margin -100, Y is 1000, so 0 < 100 and the
        // bar slides from -100 back to 0.
        if (getRoot().getHeight() - bottomBar.getY() < bottomBar.getHeight()) {
            animateBottomBar(-bottomBar.getHeight(), 0);
        }
    }

    public void hideBars() {
        boolean preLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        // Only a toolbar exactly at its resting Y is hidden, so a bar caught mid-slide is left
        // alone. The root gains top padding equal to statusBarHeight while the toolbar slides to
        // minus its own height and the window goes fullscreen.
        if (actionBar.getY() == (preLollipop ? 0 : toolbarStartPosition)) {
            getRoot().setPadding(0, statusBarHeight, 0, 0);
            hideCenterButton();
            animateActionBar((int) actionBar.getY(), -actionBar.getHeight());
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The bottom bar is hidden only when fully visible, that is when its distance from the
        // root's bottom equals its height.
        if (getRoot().getHeight() - bottomBar.getY() == bottomBar.getHeight()) {
            animateBottomBar(0, -bottomBar.getHeight());
        }
    }
    public void setMaxProgress(int max) {
        videoSeekBar.setMax(max);
    }

    public void showCenterButton() {
        // Fades in only from GONE, and hideCenterButton fades out only from VISIBLE; an INVISIBLE
        // overlay is left untouched by both.
        if (centerPlayImage.getVisibility() == View.GONE) {
            fadeIn(centerPlayImage);
        }
    }

    public void hideCenterButton() {
        if (centerPlayImage.getVisibility() == View.VISIBLE) {
            fadeOut(centerPlayImage);
        }
    }

    /**
     * Инициализация плеера и его слушателей
     */
    public void initVideoPlayer() {
        // Must run after bindView, since every listener below is attached to widgets bound there.
        videoView.setKeepScreenOn(true);
        videoPlayer = new SimpleVideoPlayer(getContext(), videoView);
        videoPlayer.setProxyServer(cacheServer);

        if (videoPlayer == null) {
            forceClose();
            return;
        }

        videoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                getPresenter().videoPlayerPrepared();
                // The completion listener is attached to the prepared IMediaPlayer itself, so it
                // exists only after a prepare. On completion the seek bar listener is removed, so
                // later progress changes no longer reach the presenter.
                mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        getPresenter().onVideoEnd();
                        videoSeekBar.setOnSeekBarChangeListener(null);
                    }
                });
            }
        });

        videoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                getPresenter().onError(what, extra);
                // Returning true reports the error to the player as handled, with the presenter
                // deciding what to show.
                return true;
            }
        });

        // Every progress change, from a drag or from setVideoSeekBarProgress, notifies the
        // presenter; the final position is reported only when a drag ends.
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getPresenter().onProgressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getPresenter().onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getPresenter().onStopTrackingTouch(seekBar.getProgress());
            }
        });

        videoView.setOnBufferUpdateListener((iMediaPlayer, i) -> {
            getPresenter().onBufferProgressChanged(i);
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; setVolume moves this slider with fromUser false,
                // so a programmatic change does not echo back to the presenter.
                if (fromUser) {
                    getPresenter().volumeChanged(progress);
                    getPresenter().showVolume();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
        getActionBar().setTitle(title);
    }

    public void setVideoProgress(int progress) {
        videoPlayer.setProgress(progress);
    }

    public void setVideoSeekBarProgress(int progress) {
        videoSeekBar.setProgress(progress);
    }

    public void setVideoSeekBarBufferProgress(int progress) {
        videoSeekBar.setSecondaryProgress(progress);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    public void setProgressRemainedText(String text) {
        progressRemainedText.setText(text);
    }

    public int getCurrentVideoTime() {
        // Returns 0 rather than failing when no player has been created.
        return videoPlayer != null ? videoPlayer.getCurrentTime() : 0;
    }

    public int getVideoSeekBarMax() {
        return videoSeekBar.getMax();
    }

    public int getPlayerDuration() {
        return videoPlayer.getDuration();
    }

    public void showAlertDialogUnablePlay() {
        if (unableToPlay == null) {
            unableToPlay = new AlertDialog.Builder(getContext());
            unableToPlay.setMessage(R.string.learn_video_unble_play_err_alert_msg);
            unableToPlay.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getPresenter().onAlertDialogUnablePlayOkClick();
                    unableToPlay = null;
                }
            });
            unableToPlay.setCancelable(false);
            unableToPlay.show();
        }
    }

    public void showAlertDialogUnableToggleStream() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.learn_video_unble_play_err_alert_title);
        builder.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getPresenter().onAlertUnableToggleStreamOkClick();
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void showAlertDialogNetworkGone() {
        // Skipped while the activity is finishing, so no dialog is opened over a closing screen;
        // the reference is kept for isNetworkGoneDialogShowing.
        if (!getActivity().isFinishing()) {
            dialogNetworkGone = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.learn_video_unble_play_err_alert_title)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        getPresenter().onAlertDialogNetworkGone();
                        dialog.dismiss();
                    })
                    .setCancelable(false).show();
        }
    }

    public boolean isNetworkGoneDialogShowing() {
        return dialogNetworkGone != null && dialogNetworkGone.isShowing();
    }

    public void hideVolumeLayout() {
        volumeLayout.setVisibility(View.GONE);
    }

    public void showVolumeLayout() {
        // The presenter is notified before the layout becomes visible.
        getPresenter().showVolume();
        volumeLayout.setVisibility(View.VISIBLE);
    }

    public void seekTo(int position) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.seekTo(position);
    }

    public void turnOnSd() {
        // The active quality is drawn fully opaque and disabled so it cannot be chosen again; the
        // turnOff methods reverse this with half opacity and re-enabled clicks.
        sd.setAlpha(1.0f);
        sd.setEnabled(false);
    }

    public void turnOffSd() {
        sd.setAlpha(0.5f);
        sd.setEnabled(true);
    }

    public void turnOnHd() {
        hd.setAlpha(1.0f);
        hd.setEnabled(false);
    }

    public void turnOffHd() {
        hd.setAlpha(0.5f);
        hd.setEnabled(true);
    }

    public void showQualityDialog(boolean isHdOrFull) {
        String sd = getContext().getString(R.string.learn_video_sd);
        String hd = getContext().getString(R.string.learn_video_hd);

        // Example: isHdOrFull true gives target HD and another SD. The message is formatted with
        // (HD, SD), the positive button offers SD and calls onQualityDialogOkClick, and the
        // negative button offers HD and calls onQualityDialogCancelClick.
        String target = isHdOrFull ? hd : sd;
        String another = isHdOrFull ? sd : hd;

        qualityDialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(String.format(getContext().getString(R.string.common_videoplay_dif_quality_alert_text), target, another))
                .setPositiveButton(getContext().getString(R.string.learn_player_quality_watch_button, another), (dialog, which) -> {
                    getPresenter().onQualityDialogOkClick();
                    qualityDialog = null;
                })
                .setNegativeButton(getContext().getString(R.string.learn_player_quality_watch_button, target), (dialog, which) -> {
                    getPresenter().onQualityDialogCancelClick();
                    qualityDialog = null;
                })
                .show();
    }

    public void invalidateVideoCachePercent() {
        videoPlayer.invalidateVideoCachePercent();
    }

    public int getVolume() {
        return volumeSeekBar.getProgress();
    }

    public void setVolume(int mute) {
        // The slider is moved even without a player, so it holds the chosen volume for
        // setupVideoPrepared to apply later.
        if (videoPlayer != null) {
            videoPlayer.setVolume(mute);
        }
        volumeSeekBar.setProgress(mute);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_volume_holder) {
            // The presenter receives whether the slider is visible right now.
            getPresenter().toggleVolumeSliderVisibility(volumeLayout.getVisibility() == View.VISIBLE);
        } else if (id == R.id.video_play_button) {
            // Clicks that depend on the play state are ignored until initVideoPlayer has run. The
            // video surface and the center overlay share onViewClick and are told apart by its
            // second argument.
            if (videoPlayer != null) {
                getPresenter().onVideoPlayButtonClick(videoPlayer.isPlaying());
            }
        } else if (id == R.id.video_layout) {
            if (videoPlayer != null) {
                getPresenter().onViewClick(videoPlayer.isPlaying(), false);
            }
        } else if (id == R.id.center_play) {
            if (videoPlayer != null) {
                getPresenter().onViewClick(videoPlayer.isPlaying(), true);
            }
        } else if (id == R.id.video_hq_sd) {
            getPresenter().onQualitySdButtonClick();
        } else if (id == R.id.video_hq_hd) {
            getPresenter().onQualityHdButtonClick();
        }
    }

    private void animateActionBar(int from, int to) {
        // Animates the top margin over 300 ms. Changing layout params alone does not re-lay out
        // the view, hence requestLayout on every frame.
        actionBarAnimator = ValueAnimator.ofInt(from, to).setDuration(300);
        actionBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((ViewGroup.MarginLayoutParams) actionBar.getLayoutParams()).topMargin = (Integer) animation.getAnimatedValue();
                actionBar.invalidate();
                actionBar.requestLayout();
            }
        });
        actionBarAnimator.start();
    }

    private void animateBottomBar(int from, int to) {
        // Same scheme on the bottom margin; negative values push the bar below the root's bottom
        // edge.
        bottomBarAnimator = ValueAnimator.ofInt(from, to).setDuration(300);
        bottomBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams()).bottomMargin = (Integer) animation.getAnimatedValue();
                bottomBar.invalidate();
                bottomBar.requestLayout();
            }
        });
        bottomBarAnimator.start();
    }

    /**
     * These four protected drawable getters feed the play and pause icons; subclasses may override
     * them.
     */
    protected int getPlayButtonResource() {
        return R.drawable.pic_video_player_play;
    }

    protected int getPlayButtonSeekbarResourse() {

        return R.drawable.btn_play_seekbar;
    }

    protected int getPauseButtonResource() {
        return R.drawable.pic_video_player_pause;
    }

    protected int getPauseButtonSeekbarResource() {
        return R.drawable.btn_pause_seekbar;
    }

    protected VideoSeekBar getSeekBar() {
        return videoSeekBar;
    }

    /**
     * Always false at this level; subclasses may override it.
     */
    public boolean isVideoPopupShowing() {
        return false;
    }
}
