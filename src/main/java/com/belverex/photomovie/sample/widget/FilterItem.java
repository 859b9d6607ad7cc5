/*
 * An option entry carrying a FilterType; initFilter builds a new MovieFilter of that type on every
 * call.
 */
package com.belverex.photomovie.sample.widget;

import com.belverex.photomovie.render.MovieFilter;

public class FilterItem extends OptionItem {
    public FilterType type;

    public FilterItem(int imgRes, String name, FilterType type) {
        super(imgRes, name);
        this.type = type;
    }

    public MovieFilter initFilter() {
        return new MovieFilter(type);
    }
}
