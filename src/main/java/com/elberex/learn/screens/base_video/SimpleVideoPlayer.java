/*
 * Wraps an IjkVideoView and chooses where each video comes from. An http URL plays from its local
 * copy when FileUtils reports that copy complete for the expected size, and is streamed otherwise.
 * Any other content string is read as a path under the external application folder. setUpVideo
 * sets a source only once per instance, while setUpVideoPrepared can switch between the HD and SD
 * variants at any time. onResume and onPause register and unregister the view's cache listener.
 */
package com.elberex.learn.screens.base_video;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elberex.core.utils.FileUtils;
import com.elberex.core.utils.StringUtils;
import com.elberex.learn.video.IjkVideoView;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SimpleVideoPlayer {
    private final Context mContext;

    private IjkVideoView mVideoView;
    /**
     * Set after a source has been assigned, by either setup method; nothing here clears it, so
     * once it is true setUpVideo does nothing.
     */
    private boolean mIsPrepared;
    /**
     * Last non-zero duration reported by the view; stays 0 until the view reports one.
     */
    private int        mDuration;

    public SimpleVideoPlayer(Context context, IjkVideoView videoView) {
        mContext = context;
        mVideoView = videoView;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mVideoView.setOnPreparedListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mVideoView.setOnErrorListener(listener);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * The prefix test is case-sensitive and also matches "https".
     */
    public void setUpVideo(VideoContent mContent) {
        if (!mIsPrepared) {
            if (mContent.getContent().startsWith("http")) {
                // The local file is used only when it exists with the expected size, so a partly
                // downloaded file is streamed from the URL instead.
                if (FileUtils.isFileExistAndFull(mContext, mContent.getContent(), mContent.getSize())) {
                    playFile(FileUtils.getFilePathFromUrl(mContext, mContent.getContent()));
                } else {
                    playStream(mContent.getContent());
                }
            } else {
                // The relative content string is appended to the folder path with no separator
                // added, so the two must already join into a valid path.
                playFile(FileUtils.getExternalApplicationFolder(mContext) + mContent.getContent());
            }
            mIsPrepared = true;
        }
    }

    public void play() {
        mVideoView.start();
    }

    /**
     * Has no mIsPrepared guard, so it can replace the current source, for example after a quality
     * change. Empty content for the chosen variant leaves both the source and the flag unchanged.
     */
    public void setUpVideoPrepared(VideoContent mContent, boolean isHd) {
        String videoContent = isHd ? mContent.getContentHd() : mContent.getContent();
        if (!StringUtils.isEmpty(videoContent)) {
            long contentSize;
            // The completeness check must use the size of the same variant as the URL, otherwise a
            // full SD file would be judged against the HD size.
            if (isHd)
                contentSize = mContent.getSizeHd();
            else
                contentSize = mContent.getSize();

            if (videoContent.startsWith("http")) {
                if (FileUtils.isFileExistAndFull(mContext, videoContent, contentSize)) {
                    playFile(FileUtils.getFilePathFromUrl(mContext, videoContent));
                } else {
                    playStream(videoContent);
                }
            } else {
                playFile(FileUtils.getExternalApplicationFolder(mContext) + videoContent);
            }
            mIsPrepared = true;
        }
    }

    private void playStream(String url) {
        mVideoView.setVideoPath(url);
    }

    private void playFile(String localPath) {
        mVideoView.setVideoURI(Uri.fromFile(new File(localPath)));
    }

    public void pause() {
        mVideoView.pause();
    }

    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    public void stopPlayBack() {
        mVideoView.stopPlayback();
    }

    /**
     * Any exception from the view is logged and reported as position 0.
     */
    public int getCurrentTime() {
        try {
            return mVideoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A zero from the view is treated as "unknown" and keeps the cached value. For example, if
     * 120000 was read earlier and the view now reports 0, 120000 is returned.
     */
    public int getDuration() {
        try {
            if (mVideoView.getDuration() != 0) {
                mDuration = mVideoView.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDuration;
    }

    /**
     * Does the same seek as seekTo, but logs and swallows exceptions.
     */
    public void setProgress(int progress) {
        try {
            mVideoView.seekTo(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Takes a percentage and converts it to the view's 0 to 1 scale, so 50 becomes 0.5f.
     */
    public void setVolume(int volume) {
        if (mVideoView != null)
            mVideoView.setVolume(volume / 100f);
    }

    public void invalidateVideoCachePercent() {
        getVideoView().invalidateVideoCachePercent();
    }

    /**
     * Pair with onPause so the cache listener is registered only while the screen is resumed.
     */
    public void onResume() {
        mVideoView.registerCacheListener();
    }

    public void onPause() {
        mVideoView.unregisterCacheListener();
    }

    public void setProxyServer(HttpProxyCacheServer proxy) {
        mVideoView.setProxy(proxy);
    }
}
