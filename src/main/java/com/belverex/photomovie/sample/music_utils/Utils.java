package com.belverex.photomovie.sample.music_utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Process-wide playback and selection state. pos_playing_music stays -1 until a track is played.
 */
public class Utils {

    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static int pos_playing_music = -1;
    public static String inputMusicFile;
    public static String playing_music_name = null;
    public static int seekPos = 0;
    public static String selectedMusicFileName = null;
    public static boolean isDefaultMusic = true;
    public static Uri cropped_uri =null;
    public static int selected_music = 0;

    /**
     * A player for the track, or an idle one when the track can't be opened, so mediaPlayer is never
     * left null.
     */
    public static MediaPlayer playerFor(Context context, Uri track) {
        MediaPlayer player = MediaPlayer.create(context, track);
        return player != null ? player : new MediaPlayer();
    }



}
