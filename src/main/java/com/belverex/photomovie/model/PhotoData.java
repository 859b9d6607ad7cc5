/*
 * Holds one photo's file path and an int state, and decodes the file into a Bitmap on demand.
 */
package com.belverex.photomovie.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A photo: its path, its state and, once prepared, its decoded bitmap.
 */
public abstract class PhotoData {
    protected final String mUri;
    protected final int mState;
    protected Bitmap mBitmap;

    public PhotoData(String uri, int state) {
        mUri = uri;
        mState = state;
    }

    /**
     * Decodes the file; returns null when it is no image.
     */
    public Bitmap prepare() {
        // Each call decodes again and overwrites the previous bitmap.
        mBitmap = BitmapFactory.decodeFile(mUri);
        return mBitmap;
    }
}
