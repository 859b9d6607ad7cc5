/*
 * Lets the user choose a movie filter from a MovieOptionView row and reports the choice to a
 * FilterCallback.
 */
package com.belverex.photomovie.sample.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The filters; the tapped one is marked and reported.
 */
public class MovieFilterView extends MovieOptionView<FilterItem> {
    /**
     * Kept per instance and starting at 0, so the first filter is marked until a tap.
     */
    private int mCheckIndex;
    private FilterCallback mCallback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> items, FilterCallback callback) {
        mCallback = callback;
        setItems(items);
    }

    @Override
    int getCheckIndex() {
        return mCheckIndex;
    }

    @Override
    void onSelect(int position, FilterItem item) {
        mCheckIndex = position;
        // setItemList must run before any tap, since the callback is used without a null check.
        mCallback.onFilterSelect(item);
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }
}
