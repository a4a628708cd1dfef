package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (the registry does not serve ijkplayer): the calls
 * and callbacks that the app's video view uses.
 */
public interface IMediaPlayer {
    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setVolume(float left, float right);

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
