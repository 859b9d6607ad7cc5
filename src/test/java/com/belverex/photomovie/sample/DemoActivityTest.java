/*
 * Exercises the sample's DemoActivity under Robolectric, from the image pick through preview,
 * editing, music and saving. Each test launches the activity and answers its startup picker with
 * generated PNG files. It then waits until the presenter's renderer has been seeked to 100 ms, the
 * sign that preview preparation finished. waitFor lets background work proceed in real time while
 * also advancing the main looper. State is read back through static fields of DemoActivity,
 * DemoPresenter and the music utilities, plus reflection on the presenter's private fields. Those
 * statics outlive each activity, so setUp resets the ones the tests change.
 */
package com.belverex.photomovie.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belverex.photomovie.PhotoMovieFactory;
import com.belverex.photomovie.PhotoMovieFactory.PhotoMovieType;
import com.belverex.photomovie.render.GLSurfaceMovieRenderer;
import com.belverex.photomovie.sample.activityAnim.Preview_Activity;
import com.belverex.photomovie.sample.adapter.Music_Adpter_def;
import com.belverex.photomovie.sample.music_utils.Music_Activity;
import com.belverex.photomovie.sample.music_utils.MusicActivityTest;
import com.belverex.photomovie.sample.service.SaveToInternal;
import com.belverex.photomovie.sample.widget.FilterType;
import com.belverex.photomovie.sample.widget.MovieTransferView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private ActivityController<DemoActivity> controller;
    private DemoActivity activity;

    @Before
    public void setUp() {
        // Statics survive between tests, so the output folders, the checked transition and the
        // movie type are put back to their start values.
        Utils.APP_DRIECTORY = Environment.getExternalStorageDirectory() + "/PhotoMovie";
        Utils.APP_DRIECTORY_TEMP = Utils.APP_DRIECTORY + "/.Utils";
        MovieTransferView.mCheckIndex = 0;
        DemoPresenter.mMovieType = PhotoMovieType.WINDOW;
    }

    /**
     * Polls up to 300 times, each round sleeping 10 ms of real time for worker threads and
     * advancing the main looper by 10 ms for posted work, so about 3 s at most. It then fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private void launchAndPick(int count) throws Exception {
        // setup() runs the activity through create, start and resume; during that it starts the
        // image picker checked below.
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        activity = controller.get();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(activity.getCacheDir(), "picked" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The first file creates the ClipData and later ones are appended to it.
            if (clip == null) {
                clip = ClipData.newRawUri("photos", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        // A single pick is delivered as the intent's data and several as ClipData with no data,
        // the two forms a picker result can take, so both result paths in the activity are used.
        Intent result = count == 1 ? new Intent().setData(clip.getItemAt(0).getUri()) : new Intent();
        if (count > 1) {
            result.setClipData(clip);
        }
        // Delivers the result as if the picker had returned it, which runs the activity's
        // onActivityResult.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** The presenter's renderer; the presenter seeks it to 100 ms once the preview is prepared. */
    static GLSurfaceMovieRenderer renderer() throws Exception {
        // Reflection is needed because the field is private; the value is read from the static
        // presenter.
        Field field = DemoPresenter.class.getDeclaredField("mMovieRenderer");
        field.setAccessible(true);
        return (GLSurfaceMovieRenderer) field.get(DemoActivity.mDemoPresenter);
    }

    /** Picks three photos and waits until the preview is prepared. */
    private GLSurfaceMovieRenderer pickThreeAndPrepare() throws Exception {
        launchAndPick(3);
        final GLSurfaceMovieRenderer renderer = renderer();
        waitFor(() -> renderer.getLastFrameTime() == 100);
        return renderer;
    }

    @Test
    public void threePickedPhotosMakeAMovieOfOnePagePerPhotoThatPlaysToItsEnd() throws Exception {
        pickThreeAndPrepare();
        // One pager page per picked photo.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(3, DemoActivity.photos.size());
        // The stored photo paths point at non-empty files.
        assertTrue(new File(DemoActivity.photos.get(2)).length() > 0);
        assertEquals(3, DemoPresenter.mPhotoMovie.getPhotoSource().size());
        // 4500 ms for three photos means 1500 ms per photo.
        assertEquals(4500, DemoPresenter.mPhotoMovie.getDuration());

        ImageView playPause = activity.findViewById(R.id.playPause);
        // The button toggles: the first click plays and shows the pause icon, the second pauses
        // and shows the play icon.
        playPause.performClick();
        assertTrue(DemoPresenter.mPhotoMoviePlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertFalse(DemoPresenter.mPhotoMoviePlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        // Five seconds of looper time outlast the 4500 ms movie, so it stops on its own and the
        // button is visible again with the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(DemoPresenter.mPhotoMoviePlayer.isPlaying());
        assertEquals(View.VISIBLE, playPause.getVisibility());
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launchPromptsRatingAndOnePhotoOrCancelledPickFinishes() throws Exception {
        launchAndPick(1);
        // The rating prompt is already showing after launch.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.btn_rate));
        assertNotNull(rate.findViewById(R.id.btn_remind_later));
        rate.findViewById(R.id.btn_no_thanks).performClick();
        assertFalse(rate.isShowing());
        // "No thanks" both closes the prompt and records dontshowagain in the "apprater"
        // preferences.
        assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

        // One photo is fewer than the screen accepts, so it closes itself after a toast with the
        // select_min_image text.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.select_min_image), ShadowToast.getTextOfLatestToast());

        DemoActivity cancelled = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // A cancelled pick closes the screen at once, with no waiting needed.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void rateWithNoAppStoreOnlyClosesThePrompt() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity handles. The rate button's intent therefore finds no target, and the test
        // expects the prompt to close while dontshowagain stays unset.
        shadowOf(demo.getApplication()).checkActivities(true);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        assertFalse(rate.isShowing());
        assertFalse(demo.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void transitionFilterAndSecondsPerPhotoEachRebuildTheMovie() throws Exception {
        GLSurfaceMovieRenderer renderer = pickThreeAndPrepare();
        View playPause = activity.findViewById(R.id.playPause);
        ((RecyclerView) activity.findViewById(R.id.movie_transfer)).getChildAt(2).performClick();
        assertEquals(2, MovieTransferView.mCheckIndex);
        assertEquals(PhotoMovieType.SCALE_TRANS, DemoPresenter.mPhotoMovie.getMovieType());
        // Choosing a transition starts the rebuilt movie playing with the play button hidden.
        waitFor(() -> playPause.getVisibility() == View.GONE && DemoPresenter.mPhotoMoviePlayer.isPlaying());

        activity.findViewById(R.id.tab_filter).performClick();
        RecyclerView filters = activity.findViewById(R.id.movie_filter);
        // The filter list fills after a delay, hence the wait before tapping its fourth item.
        waitFor(() -> filters.getChildCount() > 3);
        filters.getChildAt(3).performClick();
        // The chosen filter is set straight on the renderer.
        assertEquals(FilterType.LUT1, renderer.getMovieFilter().getType());
        // Showing the filter tab hides the transition list.
        assertEquals(View.GONE, activity.findViewById(R.id.movie_transfer).getVisibility());

        activity.findViewById(R.id.tab_duration).performClick();
        activity.findViewById(R.id.radio_25).performClick();
        // The 2.5 s option sets the static per-photo duration and colors its label with the
        // primary color.
        assertEquals(2500, PhotoMovieFactory.EACH_FRAME_DURATION);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((TextView) activity.findViewById(R.id.tv_25)).getCurrentTextColor());
        // Three photos at 2500 ms make 7500 ms, and the transition picked earlier is kept across
        // the rebuild.
        waitFor(() -> DemoPresenter.mPhotoMovie.getDuration() == 7500);
        assertEquals(PhotoMovieType.SCALE_TRANS, DemoPresenter.mPhotoMovie.getMovieType());
    }

    @Test
    public void bundledTracksAreCopiedAndATappedOneBecomesTheMusic() throws Exception {
        // A fresh player and reset selection flags, since these music statics persist between
        // tests.
        com.belverex.photomovie.sample.music_utils.Utils.mediaPlayer = new MediaPlayer();
        com.belverex.photomovie.sample.music_utils.Utils.selected_music = 0;
        Music_Adpter_def.isPlaying = false;
        pickThreeAndPrepare();
        File track = new File(activity.getExternalFilesDir(null), "music/tone_a.mp3");
        // The activity only queues the copying service; the test builds it from that intent and
        // runs one start command itself.
        Robolectric.buildService(SaveToInternal.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        long size;
        try (AssetFileDescriptor asset = activity.getAssets().openFd("music/tone_a.mp3")) {
            size = asset.getLength();
        }
        // Both copied tracks are compared with tone_a's asset length, and copying counts as done
        // when both reach it.
        waitFor(() -> track.length() == size && new File(track.getParent(), "tone_b.mp3").length() == size);
        // ShadowMediaPlayer needs media info registered for a path before it can prepare it; the
        // first track is given 5000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        activity.findViewById(R.id.tab_music).performClick();
        RecyclerView tracks = activity.findViewById(R.id.rv_default_music);
        // Two rows appear once the tab lists the copied tracks.
        waitFor(() -> tracks.getChildCount() == 2);
        // Tapping a row makes it the selected music, starts it playing and restarts the movie with
        // the play button hidden.
        tracks.getChildAt(0).performClick();
        assertEquals(track.getPath(), com.belverex.photomovie.sample.music_utils.Utils.selectedMusicFileName);
        assertTrue(com.belverex.photomovie.sample.music_utils.Utils.mediaPlayer.isPlaying());
        waitFor(() -> DemoPresenter.mPhotoMoviePlayer.isPlaying()
                && activity.findViewById(R.id.playPause).getVisibility() == View.GONE);
    }

    @Test
    public void aTrackTrimmedOnTheMusicScreenBecomesTheMusic() throws Exception {
        com.belverex.photomovie.sample.music_utils.Utils.mediaPlayer = new MediaPlayer();
        // Registers the fake provider under the MediaStore authority, so the app's media queries
        // and inserts reach it.
        Robolectric.setupContentProvider(MusicActivityTest.MediaProvider.class, "media");
        pickThreeAndPrepare();
        // Opens the music screen; the test then answers it directly instead of running it.
        activity.findViewById(R.id.btn_music).performClick();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(Music_Activity.class.getName(), music.getComponent().getClassName());
        File track = new File(activity.getCacheDir(), "track.mp3");
        // Two hundred 417-byte frames of 1152 samples at 44100 Hz come to about 5.2 s of audio.
        byte[] frames = new byte[200 * 417];
        for (int i = 0; i < frames.length; i += 417) {
            // MPEG1 layer III, 128 kbps, 44100 Hz: 417-byte frames of 1152 samples
            System.arraycopy(new byte[]{-1, -5, -112, -64}, 0, frames, i, 4);
        }
        Files.write(track.toPath(), frames);
        // Sets the statics the music screen would leave behind: the track to cut and a start
        // position of zero.
        com.belverex.photomovie.sample.music_utils.Utils.inputMusicFile = track.getPath();
        Music_Activity.mStartPOS = 0;
        shadowOf(activity).receiveResult(music, Activity.RESULT_OK, new Intent());
        // The progress view shows while the track is being cut.
        assertEquals(View.VISIBLE, DemoActivity.demo_view_progress.getVisibility());
        // The 4500 ms movie is cut from 0 s to 4 s: frames 0 to 152.
        File clip = new File(com.belverex.photomovie.sample.music_utils.Utils.selectedMusicFileName);
        // The cut track goes into the temporary folder.
        assertEquals(Utils.APP_DRIECTORY_TEMP, clip.getParent());
        // Each frame lasts 1152/44100 s, and floor(4 × 44100 / 1152) = 153, so the copy stops
        // before frame 153 and holds 153 × 417 bytes.
        assertEquals(153 * 417, clip.length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of looper time the progress view is hidden again.
        assertEquals(View.GONE, DemoActivity.demo_view_progress.getVisibility());
        Field musicUri = DemoPresenter.class.getDeclaredField("mMusicUri");
        musicUri.setAccessible(true);
        assertNotNull(com.belverex.photomovie.sample.music_utils.Utils.cropped_uri);
        // The presenter's private music URI must be the one the cut produced.
        assertEquals(com.belverex.photomovie.sample.music_utils.Utils.cropped_uri, musicUri.get(DemoActivity.mDemoPresenter));
    }

    @Test
    public void saveRecordsTheMovieAndOpensPreviewWithItsPath() throws Exception {
        pickThreeAndPrepare();
        // Saving starts the recording and holds the wake lock while it runs.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(DemoActivity.mWakeLock.isHeld());
        // Leaving and coming back while it records
        controller.pause().resume();
        // When recording finishes the activity closes itself, having dismissed its progress
        // dialog.
        waitFor(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the saved movie's path in "final_video".
        File movie = new File(preview.getStringExtra("final_video"));
        assertTrue(movie.exists());
        assertEquals(Utils.APP_DRIECTORY, movie.getParent());
        assertFalse(DemoActivity.mWakeLock.isHeld());
        // Afterwards the lock is released and the temporary folder is removed.
        assertFalse(new File(Utils.APP_DRIECTORY_TEMP).exists());
    }
}
