/*
 * Shared storage paths: the folder for saved movies under external storage and a hidden temporary
 * folder inside it.
 */
package com.belverex.photomovie.sample;

import android.os.Environment;

/**
 * APP_DRIECTORY ends in the value of string app_dir; DemoPresenter deletes APP_DRIECTORY_TEMP after a save.
 */
public class Utils {
    public static String APP_DRIECTORY = Environment.getExternalStorageDirectory() + "/PhotoMovie";
    public static String APP_DRIECTORY_TEMP = APP_DRIECTORY + "/.Utils";
}
