package com.belverex.photomovie.sample.widget;

import com.belverex.photomovie.PhotoMovieFactory.PhotoMovieType;

public class TransferItem {
    public int imgRes;
    public String name;
    public PhotoMovieType type;

    public TransferItem(int imgRes, String name, PhotoMovieType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }
}
