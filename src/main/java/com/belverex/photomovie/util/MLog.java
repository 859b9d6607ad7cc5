/*
 * Passes a tag and message straight to Android's info-level Log.i.
 */
package com.belverex.photomovie.util;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
