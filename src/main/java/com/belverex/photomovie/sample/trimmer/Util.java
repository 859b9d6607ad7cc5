/*
 * Rounds seconds to the nearest frame count: 10 s at 44100 Hz and 1152 samples per frame gives
 * 383.
 */
package com.belverex.photomovie.sample.trimmer;

public class Util {

    public static int secondsToFrames(double seconds, int sampleRate, int samplesPerFrame) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }
}
