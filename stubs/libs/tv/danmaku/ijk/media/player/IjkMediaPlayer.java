/*
 * Unlike ijkplayer, which decodes many formats and streams, this stub plays only sources whose MP4
 * header it can read; a source it cannot open, or whose boxes end without an mvhd box, is reported
 * to the error listener as MEDIA_ERROR_IO from prepareAsync instead of being played.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for ijkplayer's native player (the registry does not serve it, and no decoder runs
 * here): it renders no picture or sound. It reads the duration from the MP4 header (the mvhd box)
 * of the file or URL, and its position then advances with the clock while it plays, so the app's
 * progress, markers and completion run as with a real player.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String path;
    private long duration;
    private long position;
    private long startedAt;
    private boolean playing;
    private boolean released;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnBufferingUpdateListener onBufferingUpdate;

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * Reads the header on a worker thread, then reports prepared (or an I/O error) on the main
     * thread.
     */
    @Override
    public void prepareAsync() {
        new Thread(() -> {
            long read;
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream()
                    : new FileInputStream(path.startsWith("file://") ? path.substring(7) : path)) {
                read = readMp4Duration(new DataInputStream(in));
            } catch (IOException e) {
                read = -1;
            }
            final long result = read;
            handler.post(() -> {
                if (released) {
                    return;
                }
                if (result < 0) {
                    if (onError != null) onError.onError(this, MEDIA_ERROR_IO, 0);
                    return;
                }
                duration = result;
                // Buffering is reported once, as 100 percent, right before prepared, where
                // ijkplayer reports buffering progress as the data arrives.
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(this, 100);
                if (onPrepared != null) onPrepared.onPrepared(this);
            });
        }).start();
    }

    /**
     * Walks the top-level boxes to moov, then its children to mvhd: duration / timescale in ms.
     */
    static long readMp4Duration(DataInputStream in) throws IOException {
        long end = Long.MAX_VALUE;
        long offset = 0;
        while (offset < end) {
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
            offset += 8;
            if (type.equals("moov")) {
                end = offset + size - 8;
                continue;
            }
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : units * 1000 / timescale;
            }
            in.skipBytes((int) (size - 8));
            offset += size - 8;
        }
        throw new IOException("no mvhd box");
    }

    @Override
    public void start() {
        if (!playing && duration > 0) {
            if (position >= duration) position = 0;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, duration - position);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) start();
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The volume is ignored here, while ijkplayer applies it to its audio output.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void release() {
        // Release only stops the clock and silences a prepare that is still pending; ijkplayer
        // frees its native player at this point.
        pause();
        released = true;
    }

    private void complete() {
        playing = false;
        position = duration;
        if (onCompletion != null) onCompletion.onCompletion(this);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }
}
