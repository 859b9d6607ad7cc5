/*
 * Lets the user choose a transition from a MovieOptionView row and reports it to a
 * TransferCallback. The checked position is static, so every instance shares it and it survives
 * recreation of the screen.
 */
package com.belverex.photomovie.sample.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The transitions; the tapped one is marked and reported.
 */
public class MovieTransferView extends MovieOptionView<TransferItem> {
    /**
     * Position of the chosen transition; 0 is WINDOW, the presenter's default type.
     */
    public static int mCheckIndex = 0;
    private TransferCallback mCallback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransferItem> items, TransferCallback callback) {
        mCallback = callback;
        setItems(items);
    }

    @Override
    int getCheckIndex() {
        return mCheckIndex;
    }

    @Override
    void onSelect(int position, TransferItem item) {
        mCheckIndex = position;
        // setItemList must run before any tap, since the callback is used without a null check.
        mCallback.onTransferSelect(item);
    }

    public interface TransferCallback {
        void onTransferSelect(TransferItem item);
    }
}
