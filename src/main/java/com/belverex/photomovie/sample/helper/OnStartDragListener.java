/*
 * Declares a callback asked to start dragging a given view holder.
 */
package com.belverex.photomovie.sample.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
     void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
