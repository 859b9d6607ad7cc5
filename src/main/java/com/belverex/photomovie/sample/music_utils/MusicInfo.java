package com.belverex.photomovie.sample.music_utils;

 /**
  * Plain holder for one track's name, path and duration text. Each field stays null until its
  * setter runs.
  */
 class MusicInfo {

    private  String musciName = null;
    private  String musicPath = null;
    private  String musicDuration = null;

    public void setMusicPath(String musicPath){
        this.musicPath =musicPath;
    }

    public String getMusicPath(){
        return this.musicPath;
    }

    public void setMusicName(String musciName){
        this.musciName = musciName;
    }

    public String getMusicName(){
        return this.musciName;
    }

    public void setMusicDuration(String duration){
        this.musicDuration = duration;
    }

    public String getMusicDuration(){
        return musicDuration;
    }
}
