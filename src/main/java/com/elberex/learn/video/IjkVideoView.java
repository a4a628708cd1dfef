package com.elberex.learn.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video surface of the players: opens a source in an ijk media player, keeps the wanted state
 * (play, seek) until the player is prepared, and streams through the caching proxy, whose progress
 * it reports as buffer progress.
 */
public class IjkVideoView extends FrameLayout implements CacheListener {
    private IMediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private float volume = 1f;
    private String url;
    private String source;
    private int cachePercent;
    private HttpProxyCacheServer proxy;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferUpdateListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }

    /**
     * An http path is streamed through the caching proxy when one is set.
     */
    public void setVideoPath(String path) {
        url = path;
        openVideo(proxy != null && path.startsWith("http") ? proxy.getProxyUrl(path) : path);
    }

    public void setVideoURI(Uri uri) {
        url = null;
        openVideo("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    private void openVideo(String source) {
        this.source = source;
        release();
        prepared = false;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setVolume(volume, volume);
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            if (seekWhenPrepared != 0) mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
            if (startWhenPrepared) mp.start();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onErrorListener == null || onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferUpdateListener != null) onBufferUpdateListener.onBufferingUpdate(mp, percent);
        });
        mediaPlayer.setDataSource(source);
        mediaPlayer.prepareAsync();
    }

    /**
     * A stopped source opens again when the view comes back on screen, as a video surface is made
     * anew then; the wanted state (play, seek) applies once it is prepared.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mediaPlayer == null && source != null) openVideo(source);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferUpdateListener = listener;
    }

    public void start() {
        if (prepared) mediaPlayer.start();
        startWhenPrepared = true;
    }

    public void pause() {
        if (prepared) mediaPlayer.pause();
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    public void stopPlayback() {
        release();
        prepared = false;
        startWhenPrepared = false;
    }

    /**
     * volume from 0 to 1, for both channels.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void registerCacheListener() {
        if (proxy != null && url != null) proxy.registerCacheListener(this, url);
    }

    public void unregisterCacheListener() {
        if (proxy != null) proxy.unregisterCacheListener(this);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        cachePercent = percentsAvailable;
        invalidateVideoCachePercent();
    }

    /**
     * Reports the cached share of the stream again, as buffer progress.
     */
    public void invalidateVideoCachePercent() {
        if (onBufferUpdateListener != null && cachePercent > 0) onBufferUpdateListener.onBufferingUpdate(mediaPlayer, cachePercent);
    }

    /**
     * The current frame as drawn by this view.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
