/*
 * Declares view-holder callbacks for when a row is selected and cleared.
 */
package com.belverex.photomovie.sample.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
