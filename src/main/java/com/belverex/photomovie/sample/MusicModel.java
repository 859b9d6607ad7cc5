/*
 * Value object for one entry of a music list: name, file path and duration, all kept as strings.
 */
package com.belverex.photomovie.sample;

 /**
  * Plain holder for one track's name, path and duration text. Each field stays null until its
  * setter or the three-argument constructor sets it.
  */
 public class MusicModel {

    private  String musciName = null;
    private  String musicPath = null;
    private  String musicDuration = null;

    public MusicModel() {
    }

    /**
     * Stores the three values as given, with no checks, so nulls pass through.
     */
    public MusicModel(String name, String path, String duration) {
        this.musciName = name;
        this.musicPath = path;
        this.musicDuration = duration;
    }

    public void setMusicPath(String musicPath){
        this.musicPath =musicPath;
    }

    public String getPath(){
        return this.musicPath;
    }

    public void setMusicName(String musciName){
        this.musciName = musciName;
    }

    /**
     * Returns the musciName field, which setMusicName and the constructor fill.
     */
    public String getName(){
        return this.musciName;
    }

    public void setMusicDuration(String duration){
        this.musicDuration = duration;
    }

    public String getDuration(){
        return musicDuration;
    }
}
