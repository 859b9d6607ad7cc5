/*
 * Wraps one item view for RecyclerView recycling, adding no fields or binding.
 */
package com.belverex.photomovie.sample.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FilterHolder extends RecyclerView.ViewHolder {

    public FilterHolder(View itemView) {
        super(itemView);
    }
}
