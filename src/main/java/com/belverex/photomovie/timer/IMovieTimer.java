/*
 * Contract for a movie clock: setDuration, then start, pause, stop and seekTo control it, and
 * MovieListener receives its events with elapsed time in ms.
 */
package com.belverex.photomovie.timer;

public interface IMovieTimer {
    void setDuration(int duration);

    void start();

    void pause();

    void stop();

    void seekTo(int elapsed);

    boolean isRunning();

    interface MovieListener {
        void onMovieStarted();

        void onMoviedPaused();

        void onMovieResumed();

        void onMovieUpdate(int elapsed);

        void onMovieEnd();
    }
}
