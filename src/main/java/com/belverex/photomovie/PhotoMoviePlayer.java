/*
 * Drives playback of a PhotoMovie around a MovieTimer. Each tick draws the frame for the elapsed
 * time through the renderer and goes on to the caller's MovieListener. An optional MediaPlayer is
 * started, paused and rewound alongside the timer. Callers set the renderer and listeners, then
 * call setDataSource, then prepare, and start once the OnPreparedListener reports success. Ticks
 * arrive on the main looper, but prepare reports from its own worker thread.
 */
package com.belverex.photomovie;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belverex.photomovie.model.PhotoSource;
import com.belverex.photomovie.render.GLSurfaceMovieRenderer;
import com.belverex.photomovie.timer.IMovieTimer;
import com.belverex.photomovie.timer.MovieTimer;

/**
 * Plays a PhotoMovie: the timer's ticks go to the renderer and the movie listener, and the music
 * follows the movie.
 */
public class PhotoMoviePlayer {
    private GLSurfaceMovieRenderer mMovieRenderer;
    /**
     * Must be set before the timer fires, since every timer callback forwards to it without a null
     * check.
     */
    private IMovieTimer.MovieListener mMovieListener;
    private OnPreparedListener mOnPreparedListener;
    private PhotoMovie mPhotoMovie;
    private MediaPlayer mMusicPlayer;
    /**
     * When true, reaching the end restarts the movie instead of reporting onMovieEnd.
     */
    private boolean mLoop;

    private final IMovieTimer mMovieTimer = new MovieTimer(new IMovieTimer.MovieListener() {
        @Override
        public void onMovieStarted() {
            mMovieListener.onMovieStarted();
        }

        @Override
        public void onMoviedPaused() {
            mMovieListener.onMoviedPaused();
        }

        @Override
        public void onMovieResumed() {
            mMovieListener.onMovieResumed();
        }

        @Override
        public void onMovieUpdate(int elapsed) {
            mMovieRenderer.drawMovieFrame(elapsed);
            mMovieListener.onMovieUpdate(elapsed);
        }

        @Override
        public void onMovieEnd() {
            // stop() zeroes the timer and rewinds the music, so the following start() begins at 0
            // and reports onMovieStarted rather than onMovieResumed.
            stop();
            if (mLoop) {
                start();
            } else {
                mMovieListener.onMovieEnd();
            }
        }
    });

    public PhotoMoviePlayer(Context context) {
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        mMovieRenderer = renderer;
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        mMovieListener = listener;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * The renderer must already be set, since the movie is passed straight to it.
     */
    public void setDataSource(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
        mMovieTimer.setDuration(photoMovie.getDuration());
        mMovieRenderer.setPhotoMovie(photoMovie);
    }

    /**
     * Decodes every photo on a worker thread; the listener hears from that thread.
     */
    public void prepare() {
        final PhotoSource source = mPhotoMovie.getPhotoSource();
        // The listener is read once here, so changing it after prepare() has no effect on this
        // run.
        final OnPreparedListener listener = mOnPreparedListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int width = 0;
                int height = 0;
                // Width and height end as the largest seen across all photos, not those of any
                // single photo; an empty source reports onPrepared with 0 by 0.
                for (int i = 0; i < source.size(); i++) {
                    Bitmap bitmap = source.get(i).prepare();
                    // The first photo that fails to decode ends the run with onError, and
                    // onPrepared never follows.
                    if (bitmap == null) {
                        listener.onError(PhotoMoviePlayer.this);
                        return;
                    }
                    width = Math.max(width, bitmap.getWidth());
                    height = Math.max(height, bitmap.getHeight());
                    // Progress is the share decoded so far: with 3 photos it reports about 0.33,
                    // 0.67 and 1.0.
                    listener.onPreparing(PhotoMoviePlayer.this, (i + 1f) / source.size());
                }
                listener.onPrepared(PhotoMoviePlayer.this, width, height);
            }
        }, "PhotoMoviePrepare").start();
    }

    public void start() {
        mMovieTimer.start();
        if (mMusicPlayer != null) {
            mMusicPlayer.start();
        }
    }

    /**
     * Reports onMoviedPaused only when the movie was playing.
     */
    public void pause() {
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
        }
        mMovieTimer.pause();
    }

    public void stop() {
        mMovieTimer.stop();
        if (mMusicPlayer != null) {
            if (mMusicPlayer.isPlaying()) {
                mMusicPlayer.pause();
            }
            // Rewinding to 0 keeps the music aligned with the timer, whose elapsed time stop()
            // also resets to 0.
            mMusicPlayer.seekTo(0);
        }
    }

    /**
     * Shows the frame at ms without playing.
     */
    public void seekTo(int ms) {
        // Only the position changes; if the timer is running it continues from ms, otherwise the
        // next start resumes there.
        mMovieTimer.seekTo(ms);
        mMovieRenderer.drawMovieFrame(ms);
        if (mMusicPlayer != null) {
            mMusicPlayer.seekTo(ms);
        }
    }

    public boolean isPlaying() {
        return mMovieTimer.isRunning();
    }

    public void setMusic(Context context, Uri uri) {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
        // MediaPlayer.create returns null when it fails, which leaves the movie silent because
        // every use checks for null.
        mMusicPlayer = MediaPlayer.create(context, uri);
    }

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer moviePlayer, float rate);

        void onPrepared(PhotoMoviePlayer moviePlayer, int width, int height);

        void onError(PhotoMoviePlayer moviePlayer);
    }
}
