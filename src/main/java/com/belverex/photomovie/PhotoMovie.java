/*
 * Immutable description of one movie: its photos, its transition type and its length in ms. The
 * constructor is package-private, so instances come from code in this package, as
 * PhotoMovieFactory does.
 */
package com.belverex.photomovie;

import com.belverex.photomovie.model.PhotoSource;

public class PhotoMovie {
    /**
     * Length in ms of the movie built last.
     */
    public static int mMovieDuration;

    private final PhotoSource mPhotoSource;
    private final PhotoMovieFactory.PhotoMovieType mMovieType;
    /**
     * Fixed when built; PhotoMoviePlayer hands it to its timer in setDataSource.
     */
    private final int mDuration;

    PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType movieType, int duration) {
        mPhotoSource = photoSource;
        mMovieType = movieType;
        mDuration = duration;
    }

    public PhotoSource getPhotoSource() {
        return mPhotoSource;
    }

    public PhotoMovieFactory.PhotoMovieType getMovieType() {
        return mMovieType;
    }

    public int getDuration() {
        return mDuration;
    }
}
