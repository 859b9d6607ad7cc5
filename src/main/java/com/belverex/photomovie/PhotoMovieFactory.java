/*
 * Builds a PhotoMovie whose length is the photo count times EACH_FRAME_DURATION, and records that
 * length in PhotoMovie.mMovieDuration.
 */
package com.belverex.photomovie;

import com.belverex.photomovie.model.PhotoSource;

public class PhotoMovieFactory {
    /**
     * Milliseconds each photo shows.
     */
    public static int EACH_FRAME_DURATION = 1500;

    public enum PhotoMovieType {
        WINDOW, GRADIENT, SCALE_TRANS, THAW, SCALE, HORIZONTAL_TRANS, VERTICAL_TRANS
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource photoSource, PhotoMovieType type) {
        // For example 4 photos at 1500 ms give 6000 ms; an empty source gives 0.
        int duration = photoSource.size() * EACH_FRAME_DURATION;
        PhotoMovie.mMovieDuration = duration;
        return new PhotoMovie(photoSource, type, duration);
    }
}
