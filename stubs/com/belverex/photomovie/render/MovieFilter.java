// Stand-in for the renderer's shader filters: names the effect (a FilterType); no shader runs.
package com.belverex.photomovie.render;

import com.belverex.photomovie.sample.widget.FilterType;

public class MovieFilter {
    private final FilterType mType;

    public MovieFilter(FilterType type) {
        mType = type;
    }

    public FilterType getType() {
        return mType;
    }
}
