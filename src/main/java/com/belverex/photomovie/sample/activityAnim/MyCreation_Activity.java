/*
 * Lists the saved movies: every .mp4 file directly in Utils.APP_DRIECTORY becomes a VideoInfo
 * shown through MyCreation_adapter. The list, the empty-state view and an InterstitialAd are kept
 * in static fields set in onCreate.
 */
package com.belverex.photomovie.sample.activityAnim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belverex.photomovie.ads.InterstitialAd;
import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.Utils;
import com.belverex.photomovie.sample.VideoInfo;
import com.belverex.photomovie.sample.adapter.MyCreation_adapter;

import java.io.File;
import java.util.ArrayList;

public class MyCreation_Activity extends AppCompatActivity {

    public static RecyclerView rv_my_creat;
    public static View file_not_found_view;
    static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        rv_my_creat = (RecyclerView) findViewById(R.id.rv_my_creat);
        file_not_found_view = findViewById(R.id.file_not_found_view);
        interstitialAd = new InterstitialAd(this);

        ArrayList<VideoInfo> videos = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty.
        File[] files = new File(Utils.APP_DRIECTORY).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, and files keep the order listFiles gives,
                // which is not sorted.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(new VideoInfo(file.getName(), file.getAbsolutePath()));
                }
            }
        }
        rv_my_creat.setLayoutManager(new LinearLayoutManager(this));
        rv_my_creat.setAdapter(new MyCreation_adapter(this, videos));
    }

    /**
     * Requires onCreate to have run, since interstitialAd is only set there.
     */
    public static void showFullInterstitial() {
        interstitialAd.show();
    }
}
