/*
 * Runs the photo-movie editing screen. onCreate binds the views, wires the tab and button clicks,
 * starts the SaveToInternal service, creates the DemoPresenter and fills the music list from the
 * bundled mp3 assets. It then opens the system image picker at once. LoadBitmap copies the picked
 * images to temporary files and hands them to the presenter, which drives playback and saving;
 * lifecycle events are forwarded to it. Several fields are static so that LoadBitmap and other
 * classes can reach the presenter, the play button, the progress view and the wake lock.
 */
package com.belverex.photomovie.sample;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belverex.photomovie.render.GLTextureView;
import com.belverex.photomovie.sample.adapter.CustomPagerAdapter;
import com.belverex.photomovie.sample.adapter.Music_Adpter_def;
import com.belverex.photomovie.sample.music_utils.Music_Activity;
import com.belverex.photomovie.sample.service.SaveToInternal;
import com.belverex.photomovie.sample.widget.DurationView;
import com.belverex.photomovie.sample.widget.FilterItem;
import com.belverex.photomovie.sample.widget.MovieFilterView;
import com.belverex.photomovie.sample.widget.MovieTransferView;
import com.belverex.photomovie.sample.widget.TransferItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editing screen that DemoPresenter drives; it starts with the system image picker.
 */
public class DemoActivity extends AppCompatActivity implements IDemoView, View.OnClickListener {
    /**
     * Request codes that tell the picker result apart from the music screen's result in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGES = 1;
    private static final int REQUEST_MUSIC = 2;

    /**
     * Replaced on every onCreate; the static LoadBitmap task reaches the presenter through this
     * field.
     */
    public static DemoPresenter mDemoPresenter;
    /**
     * Absolute paths of the copied photos, replaced by LoadBitmap when copying ends.
     */
    public static ArrayList<String> photos = new ArrayList<>();
    public static ArrayList<Uri> uri;
    /**
     * LoadBitmap also borrows this view's context to get a ContentResolver, so it must be bound
     * before that task runs.
     */
    public static ImageView playPause;
    public static View demo_view_progress;
    public static boolean recordInProgress;
    /**
     * Created and acquired on each save click; this field keeps the newest lock.
     */
    public static PowerManager.WakeLock mWakeLock;

    private GLTextureView mGLTextureView;
    private MovieTransferView mTransferView;
    private MovieFilterView mFilterView;
    private DurationView mDurationView;
    private RecyclerView mMusicList;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        mGLTextureView = findViewById(R.id.gl_texture);
        mTransferView = findViewById(R.id.movie_transfer);
        mFilterView = findViewById(R.id.movie_filter);
        mDurationView = findViewById(R.id.movie_duration);
        mMusicList = findViewById(R.id.rv_default_music);
        mViewPager = findViewById(R.id.view_pager);
        playPause = findViewById(R.id.playPause);
        demo_view_progress = findViewById(R.id.demo_view_progress);
        // Every id here must exist in activity_demo, or findViewById returns null and setting the
        // listener throws.
        for (int id : new int[]{R.id.playPause, R.id.tab_transfer, R.id.tab_filter, R.id.tab_duration,
                R.id.tab_music, R.id.btn_music, R.id.btn_save}) {
            findViewById(id).setOnClickListener(this);
        }

        AppRater.app_launched(this, R.layout.dialog_rate, R.id.btn_no_thanks, R.id.btn_remind_later, R.id.btn_rate);
        startService(new Intent(this, SaveToInternal.class));
        // Uris of an earlier launch would be reloaded by the default duration below.
        uri = null;
        mDemoPresenter = new DemoPresenter();
        mDemoPresenter.attachView(this);
        mDurationView.setDurationCallback(mDemoPresenter);

        // names and paths stay aligned by index: the asset rain.mp3 gives the name rain and the
        // path of the external files dir plus /music/rain.mp3.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : getAssets().list("music")) {
                if (name.endsWith(".mp3")) {
                    names.add(name.substring(0, name.length() - 4));
                    paths.add(getExternalFilesDir(null) + "/music/" + name);
                }
            }
        } catch (IOException e) {
            // A failed listing leaves the lists with whatever was gathered, possibly empty, and
            // the screen still opens.
            e.printStackTrace();
        }
        mMusicList.setLayoutManager(new LinearLayoutManager(this));
        mMusicList.setAdapter(new Music_Adpter_def(this, names, paths));

        // The editor needs photos first, so the picker opens at once; EXTRA_ALLOW_MULTIPLE lets
        // the user choose several.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGES) {
            // Cancelling the picker closes the editor, since there is nothing to build.
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            uri = new ArrayList<>();
            // A multiple selection comes back as ClipData; a single pick comes only through
            // getData().
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uri.add(clipData.getItemAt(i).getUri());
                }
            } else {
                uri.add(data.getData());
            }
            // The pager shows the picked images right away while LoadBitmap copies them in the
            // background.
            mViewPager.setAdapter(new CustomPagerAdapter(this, uri));
            new LoadBitmap().execute(uri);
        } else if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            // The progress view is shown before the presenter adds the chosen music.
            demo_view_progress.setVisibility(View.VISIBLE);
            mDemoPresenter.add_music();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playPause:
                // The button follows the timer's state, and its icon shows the action the next tap
                // performs.
                if (DemoPresenter.mPhotoMoviePlayer.isPlaying()) {
                    DemoPresenter.mPhotoMoviePlayer.pause();
                    playPause.setImageResource(R.drawable.ic_play);
                } else {
                    DemoPresenter.mPhotoMoviePlayer.start();
                    playPause.setImageResource(R.drawable.ic_pause);
                }
                break;
            case R.id.tab_transfer:
                showPanel(mTransferView);
                break;
            case R.id.tab_filter:
                showPanel(mFilterView);
                break;
            case R.id.tab_duration:
                showPanel(mDurationView);
                break;
            case R.id.tab_music:
                showPanel(mMusicList);
                break;
            case R.id.btn_music:
                startActivityForResult(new Intent(this, Music_Activity.class), REQUEST_MUSIC);
                break;
            case R.id.btn_save:
                // A partial wake lock keeps the CPU running while the video is saved, even with
                // the screen off; it is acquired without a timeout.
                mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PhotoMovie:save");
                mWakeLock.acquire();
                mDemoPresenter.saveVideo();
                break;
        }
    }

    /**
     * Shows exactly one panel and hides the others; the duration panel is toggled through its own
     * show and hide instead of its visibility.
     */
    private void showPanel(View panel) {
        mTransferView.setVisibility(panel == mTransferView ? View.VISIBLE : View.GONE);
        mFilterView.setVisibility(panel == mFilterView ? View.VISIBLE : View.GONE);
        mMusicList.setVisibility(panel == mMusicList ? View.VISIBLE : View.GONE);
        if (panel == mDurationView) {
            mDurationView.show();
        } else {
            mDurationView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDemoPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDemoPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity's own teardown.
        mDemoPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setTransfers(List<TransferItem> items) {
        // The presenter is the selection callback, so a tapped transition goes straight back to
        // it.
        mTransferView.setItemList(items, mDemoPresenter);
    }

    @Override
    public void setFilters(List<FilterItem> items) {
        mFilterView.setItemList(items, mDemoPresenter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public GLTextureView getGLView() {
        return mGLTextureView;
    }

    /**
     * Copies each chosen image into APP_DRIECTORY_TEMP, then hands the files to the presenter on
     * the main thread.
     */
    public static class LoadBitmap extends AsyncTask<ArrayList<Uri>, Void, ArrayList<String>> {

        /**
         * Runs off the main thread. The images become photo_0, photo_1 and so on in the temp
         * folder, so a new pick overwrites the files of an earlier one. A copy that throws is
         * logged and skipped, so the result can be shorter than the input and its names can have
         * gaps: with 3 images and the second failing, the paths are photo_0 and photo_2.
         */
        @Override
        protected ArrayList<String> doInBackground(ArrayList<Uri>... uris) {
            ArrayList<String> paths = new ArrayList<>();
            ContentResolver resolver = playPause.getContext().getContentResolver();
            File dir = new File(Utils.APP_DRIECTORY_TEMP);
            dir.mkdirs();
            for (int i = 0; i < uris[0].size(); i++) {
                File file = new File(dir, "photo_" + i);
                try (InputStream in = resolver.openInputStream(uris[0].get(i));
                     OutputStream out = new FileOutputStream(file)) {
                    // Streams in 8 KB chunks until read returns -1; try-with-resources closes both
                    // streams even when copying fails.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    paths.add(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paths) {
            photos = paths;
            mDemoPresenter.onPhotoPick(photos);
        }
    }
}
