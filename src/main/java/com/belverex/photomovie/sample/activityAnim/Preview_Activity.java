/*
 * Plays the video whose path arrives in the final_video extra, starting at once.
 */
package com.belverex.photomovie.sample.activityAnim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.belverex.photomovie.sample.R;

public class Preview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("final_video"));
        videoView.start();
    }

    /**
     * Back opens the list of creations and closes the preview, in place of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MyCreation_Activity.class));
        finish();
    }
}
