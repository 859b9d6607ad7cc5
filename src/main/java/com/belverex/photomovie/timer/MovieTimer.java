/*
 * Keeps movie time by recording when playback started and posting a tick to the main looper every
 * TICK_MS. Each tick derives elapsed time from the clock rather than counting ticks, so late ticks
 * cause no drift. pause stores the elapsed time, and start backdates the start point by that
 * amount to resume.
 */
package com.belverex.photomovie.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks on the main looper and reports the elapsed movie time to its listener.
 */
public class MovieTimer implements IMovieTimer {
    private static final int TICK_MS = 40;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MovieListener mListener;
    private int mDuration;
    private int mElapsed;
    private long mStartAt;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mElapsed = (int) (SystemClock.uptimeMillis() - mStartAt);
            // The last update reports exactly the duration: with 6000 ms and a tick at 6013,
            // onMovieUpdate gets 6000, and onMovieEnd follows.
            if (mElapsed >= mDuration) {
                mElapsed = mDuration;
                mRunning = false;
                mListener.onMovieUpdate(mDuration);
                mListener.onMovieEnd();
                return;
            }
            mListener.onMovieUpdate(mElapsed);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public MovieTimer(MovieListener listener) {
        mListener = listener;
    }

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        // Any positive elapsed time, including one set by seekTo, counts as a resume.
        boolean resumed = mElapsed > 0;
        mRunning = true;
        // Backdating resumes where playback left off: elapsed 2000 at uptime 10000 sets the start
        // to 8000.
        mStartAt = SystemClock.uptimeMillis() - mElapsed;
        mHandler.post(mTick);
        if (resumed) {
            mListener.onMovieResumed();
        } else {
            mListener.onMovieStarted();
        }
    }

    @Override
    public void pause() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        mElapsed = (int) (SystemClock.uptimeMillis() - mStartAt);
        mListener.onMoviedPaused();
    }

    @Override
    public void stop() {
        // Unlike pause, stop sends no callback.
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        mElapsed = 0;
    }

    @Override
    public void seekTo(int elapsed) {
        // While running, the next tick continues from the new position; while stopped, the next
        // start resumes from it.
        mElapsed = elapsed;
        mStartAt = SystemClock.uptimeMillis() - elapsed;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
