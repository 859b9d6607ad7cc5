/*
 * Declares adapter callbacks for moving a row and dismissing one.
 */
package com.belverex.photomovie.sample.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
