/*
 * Concrete PhotoData built from a path and a state; decoding is inherited.
 */
package com.belverex.photomovie.model;

import android.content.Context;

public class SimplePhotoData extends PhotoData {
    public SimplePhotoData(Context context, String uri, int state) {
        super(uri, state);
    }
}
