/*
 * Wraps one MediaPlayer and keeps its own State, which the player callbacks and the public calls
 * move between IDLE, PREPAREING, PREPARED, PLAYING, PAUSE and COMPLETE. The expected order is
 * setTextureView, setDataSource, prepare. Playback then begins from the prepared callback unless
 * pause came in between, and reset brings everything back to IDLE for a new data source. The
 * Surface comes from the TextureView listener methods and reaches the player both when it appears
 * and at each prepare. release ends the object's use.
 */
package com.mitario.milevideo.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * One MediaPlayer playing on a TextureView. It starts by itself once prepared; a completed video
 * stays COMPLETE until start() is called again.
 */
public class VideoPlayer implements TextureView.SurfaceTextureListener {

    public enum State {
        IDLE, PREPAREING, PREPARED, PLAYING, PAUSE, COMPLETE
    }

    public interface OnStateChangeListener {
        void onProgressUpdate(float percentage);

        void onReset();

        void onRenderingStart();

        void onPause();

        void onStop();

        void onComplete();
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private State state = State.IDLE;
    private OnStateChangeListener onStateChangeListener;
    /**
     * Set by prepare and start, cleared by pause; the prepared callback starts playback only while
     * it is set, so a pause during preparation leaves the player in PREPARED.
     */
    private boolean playWhenPrepared;
    /**
     * Makes onRenderingStart fire only on the first start after construction or reset, not on a
     * resume from PAUSE or a replay from COMPLETE.
     */
    private boolean renderingStarted;

    public VideoPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            state = State.PREPARED;
            if (playWhenPrepared) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            state = State.COMPLETE;
            if (onStateChangeListener != null) {
                onStateChangeListener.onComplete();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onStateChangeListener != null) {
                // percent is MediaPlayer's buffering percentage, 0 to 100, passed on as a float.
                onStateChangeListener.onProgressUpdate(percent);
            }
        });
        // handled here, so an error does not end up in onCompletion (and a restart loop)
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.d("VideoPlayer", "error " + what + " " + extra);
            // After an error the state is IDLE, so start has no effect until reset, setDataSource
            // and prepare run again.
            state = State.IDLE;
            return true;
        });
    }

    public void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public State getState() {
        return state;
    }

    public void setDataSource(String url) {
        try {
            // Failures here are only printed, and state is left as it was.
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        playWhenPrepared = true;
        try {
            // reset() drops the surface; a null one (not yet drawn) is set when it becomes available
            mediaPlayer.setSurface(surface);
            // prepareAsync returns at once; PREPAREING is set only if it did not throw, and the
            // prepared listener later moves the state on to PREPARED.
            mediaPlayer.prepareAsync();
            state = State.PREPAREING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        playWhenPrepared = true;
        // From IDLE or PREPAREING this only records the wish to play, which the prepared listener
        // acts on; from PLAYING it does nothing.
        if (state == State.PREPARED || state == State.PAUSE || state == State.COMPLETE) {
            mediaPlayer.start();
            state = State.PLAYING;
            if (!renderingStarted) {
                renderingStarted = true;
                if (onStateChangeListener != null) {
                    onStateChangeListener.onRenderingStart();
                }
            }
        }
    }

    public void pause() {
        // Cleared even when nothing is playing, so a pause during preparation stops the automatic
        // start.
        playWhenPrepared = false;
        if (state == State.PLAYING) {
            mediaPlayer.pause();
            state = State.PAUSE;
            if (onStateChangeListener != null) {
                onStateChangeListener.onPause();
            }
        }
    }

    public void reset() {
        // MediaPlayer.reset() returns the player to its idle state without a data source, so
        // setDataSource and prepare are needed before the next start.
        mediaPlayer.reset();
        state = State.IDLE;
        renderingStarted = false;
        if (onStateChangeListener != null) {
            onStateChangeListener.onReset();
        }
    }

    public void release() {
        mediaPlayer.release();
        // After release the player is null and only onSurfaceTextureAvailable checks for that, so
        // no other method may be called afterwards.
        mediaPlayer = null;
        state = State.IDLE;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStop();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made for each SurfaceTexture the view gets, and it is kept so that a
        // later prepare can pass it on.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // the TextureView moves between pages; it gets a new SurfaceTexture when added again
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
