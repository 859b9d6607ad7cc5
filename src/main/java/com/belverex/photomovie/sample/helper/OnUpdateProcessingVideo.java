/*
 * Declares a single callback that receives an integer progress value.
 */
package com.belverex.photomovie.sample.helper;

public interface OnUpdateProcessingVideo {

     void uploadIUVideo(int progress);
}
