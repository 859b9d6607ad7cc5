/*
 * Contract the presenter uses to reach its screen: it passes the transfer and filter lists and
 * asks for the host Activity and GL view.
 */
package com.belverex.photomovie.sample;

import android.app.Activity;

import com.belverex.photomovie.render.GLTextureView;
import com.belverex.photomovie.sample.widget.FilterItem;
import com.belverex.photomovie.sample.widget.TransferItem;

import java.util.List;

public interface IDemoView {
    void setTransfers(List<TransferItem> items);

    void setFilters(List<FilterItem> items);

    Activity getActivity();

    GLTextureView getGLView();
}
