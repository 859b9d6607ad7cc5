/*
 * Read-only pair of a video file's display name and path; MyCreation_Activity builds one for each
 * .mp4 it finds.
 */
package com.belverex.photomovie.sample;

public class VideoInfo {

    private String videoName;
    private String videoPath;

    public VideoInfo(String videoName, String videoPath) {
        this.videoName = videoName;
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
