/*
 * An option entry carrying a PhotoMovieType alongside its icon and name.
 */
package com.belverex.photomovie.sample.widget;

import com.belverex.photomovie.PhotoMovieFactory.PhotoMovieType;

public class TransferItem extends OptionItem {
    public PhotoMovieType type;

    public TransferItem(int imgRes, String name, PhotoMovieType type) {
        super(imgRes, name);
        this.type = type;
    }
}
