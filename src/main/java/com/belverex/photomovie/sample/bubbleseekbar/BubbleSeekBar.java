/*
 * A SeekBar that adds only the constructor used when inflating from XML; all behaviour is
 * SeekBar's.
 */
package com.belverex.photomovie.sample.bubbleseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
