// Stand-in for the GL texture view of the photo movie library's renderer: a plain TextureView
// that layouts hold; nothing is drawn on it.
package com.belverex.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
