/*
 * Entry point for the trimmer's sound files: create picks a decoder by extension, and subclasses
 * report frame timing and write frame ranges.
 */
package com.belverex.photomovie.sample.trimmer;

import java.io.File;
import java.io.IOException;

public abstract class CheapSoundFile {

    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    public static CheapSoundFile create(String path, ProgressListener listener) throws IOException {
        // Only names ending in .mp3, in any case, are accepted; anything else throws IOException.
        if (!path.toLowerCase().endsWith(".mp3")) {
            throw new IOException("Unsupported file: " + path);
        }
        return new CheapMP3(new File(path), listener);
    }

    public abstract int getSampleRate();

    public abstract int getSamplesPerFrame();

    public abstract void WriteFile(File out, int startFrame, int numFrames) throws IOException;
}
