/*
 * Ordered list of photos for a movie; it keeps the caller's list itself, so later changes to that
 * list change size() and get().
 */
package com.belverex.photomovie.model;

import java.util.List;

public class PhotoSource {
    private final List<PhotoData> mPhotoDatas;

    public PhotoSource(List<PhotoData> photoDatas) {
        mPhotoDatas = photoDatas;
    }

    public int size() {
        return mPhotoDatas.size();
    }

    public PhotoData get(int index) {
        return mPhotoDatas.get(index);
    }
}
