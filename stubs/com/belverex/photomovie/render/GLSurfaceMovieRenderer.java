// Stand-in for the OpenGL movie renderer: keeps the movie, the filter and the last frame's time,
// and draws nothing.
package com.belverex.photomovie.render;

import com.belverex.photomovie.PhotoMovie;

public class GLSurfaceMovieRenderer {
    private PhotoMovie mPhotoMovie;
    private MovieFilter mMovieFilter;
    private int mElapsed;

    public GLSurfaceMovieRenderer() {
    }

    public void setPhotoMovie(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
    }

    public PhotoMovie getPhotoMovie() {
        return mPhotoMovie;
    }

    public void setMovieFilter(MovieFilter movieFilter) {
        mMovieFilter = movieFilter;
    }

    public MovieFilter getMovieFilter() {
        return mMovieFilter;
    }

    public void drawMovieFrame(int elapsedMs) {
        mElapsed = elapsedMs;
    }

    public int getLastFrameTime() {
        return mElapsed;
    }
}
