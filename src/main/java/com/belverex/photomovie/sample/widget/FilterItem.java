package com.belverex.photomovie.sample.widget;

import com.belverex.photomovie.render.MovieFilter;

public class FilterItem {
    public int imgRes;
    public String name;
    public FilterType type;

    public FilterItem(int imgRes, String name, FilterType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }

    public MovieFilter initFilter() {
        return new MovieFilter(type);
    }
}
