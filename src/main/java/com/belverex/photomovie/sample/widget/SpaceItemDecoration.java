/*
 * Spaces RecyclerView items horizontally: every item gets mSpace on its right, and the item at
 * adapter position 0 also gets it on its left. With space 10 and three items in a row: 10, item,
 * 10, item, 10, item, 10.
 */
package com.belverex.photomovie.sample.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any other position, including a view with no adapter position, gets only the right gap.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == 0) {
//            第一项左侧间隔
            outRect.left = mSpace;
        }
//        右侧间隔
        outRect.right = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws nothing beyond the base, so the spacing comes only from the offsets.
        super.onDraw(c, parent, state);
    }
}
