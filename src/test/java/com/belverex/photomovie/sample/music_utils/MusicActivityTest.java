/*
 * Tests the music picking screen, with MediaStore answered by a fake content provider whose static
 * rows the tests fill. track adds a row and registers the same duration with the metadata
 * retriever shadow. open builds the screen and settles until its progress bar is gone, and names
 * reads the titles of the laid-out rows. The tests cover which tracks are listed, searching and
 * taps that must not fail. They also cover trimming a picked track into a new file, which is
 * inserted into MediaStore and returned as the result.
 */
package com.belverex.photomovie.sample.music_utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belverex.photomovie.PhotoMovie;
import com.belverex.photomovie.sample.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.belverex.photomovie.sample.music_utils.Music_Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * Fake MediaStore provider kept in statics, so tests can fill its rows and read back the last
     * insert.
     */
    public static class MediaProvider extends ContentProvider {
        static List<Object[]> rows = new ArrayList<>();
        static ContentValues inserted;
        static Uri added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Records the values and answers with the given URI plus id 7, which the last test
            // expects as the result data.
            return added = ContentUris.withAppendedId(uri, 7);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // These statics persist between tests, so they are reset before each one.
        PhotoMovie.mMovieDuration = 20000;
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // FileProvider caches its root, but each test has its own external storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void track(String name, long ms) {
        String path = new File(Environment.getExternalStorageDirectory(), "Music/" + name).getPath();
        MediaProvider.rows.add(new Object[]{name, path, ms}); // DISPLAY_NAME, DATA, DURATION
        // Registers the same duration with the retriever shadow for that path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
    }

    private static void settle(BooleanSupplier done) throws Exception {
        // Polls up to 200 times, with 5 ms of real time and 20 ms of looper time per round. It
        // then always adds 200 ms more so that work posted after the condition also runs, and it
        // never fails on its own.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private Music_Activity open() throws Exception {
        Music_Activity activity = Robolectric.buildActivity(Music_Activity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        // The progress bar is hidden once loading ends.
        settle(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv_music_list.getChildCount(); i++) {
            names.add(((TextView) rv_music_list.getChildAt(i).findViewById(R.id.tv_music_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsLongTracksSearchesAndNeedsAPick() throws Exception {
        // A row with no duration must be skipped without breaking the list.
        MediaProvider.rows.add(new Object[]{"odd.mp3", "/odd.mp3", null});
        track("beach.mp3", 45000);
        track("short.mp3", 29000);
        track("city.mp3", 31000);
        Music_Activity activity = open();
        // The 29000 ms track and the row without a duration are left out; the 45000 ms and 31000
        // ms tracks stay, in provider order.
        assertEquals(Arrays.asList("beach.mp3", "city.mp3"), names());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_music));
        // Confirming with nothing chosen only shows a toast.
        assertEquals("Select music", ShadowToast.getTextOfLatestToast());

        // Tracks the player can't open leave it idle, so later taps still work. Robolectric's idle
        // player needs media info to take start() as a real one does.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        Utils.mediaPlayer = new MediaPlayer();
        // The three taps must not throw; nothing is asserted about them.
        rv_music_list.getChildAt(1).findViewById(R.id.iv_play_pause).performClick();
        rv_music_list.getChildAt(0).performClick();
        cropper_playPause.performClick();

        TextView search = activity.findViewById(R.id.search_bar);
        search.setText("CIT");
        // Search ignores case, so "CIT" leaves only city.mp3.
        settle(() -> rv_music_list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("city.mp3"), names());
        search.setText("rock");
        // A search with no match hides the list and shows the no-result view.
        settle(() -> no_search_result.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv_music_list.getVisibility());
    }

    @Test
    public void noLongTrackShowsNoFileFound() throws Exception {
        // A 30000 ms track is not listed, so the empty view shows.
        track("short.mp3", 30000);
        Music_Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_file_found).getVisibility());
        assertEquals(View.GONE, rv_music_list.getVisibility());
        ((TextView) activity.findViewById(R.id.search_bar)).setText("beach");
    }

    @Test
    public void pickedTrackIsTrimmedToTheChosenFrames() throws Exception {
        track("beach.mp3", 45000);
        File mp3 = new File((String) MediaProvider.rows.get(0)[1]);
        mp3.getParentFile().mkdirs();
        // 1723 frames of 1152 samples at 44100 Hz last about 45.0 s, matching the 45000 ms the
        // track is given.
        byte[] all = new byte[1723 * 417];
        for (int i = 0; i < all.length; i += 417) {
            // MPEG1 layer III, 128 kbps, 44100 Hz, mono: 417-byte frames of 1152 samples
            System.arraycopy(new byte[]{-1, -5, -112, -64}, 0, all, i, 4);
        }
        Files.write(mp3.toPath(), all);
        // Every data source reports 45000 ms to the player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        Music_Activity activity = open();

        rv_music_list.getChildAt(0).performClick();
        assertEquals("beach.mp3", cropper_music_name.getText().toString());
        // Selects the range from 5 s to 30 s on the slider.
        rs_cropper.setValue(5000, 30000);
        rs_cropper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_music));
        shadowOf(getMainLooper()).idle();

        // floor(5 × 44100 / 1152) = 191 and floor(30 × 44100 / 1152) = 1148, so the clip must hold
        // exactly the bytes of frames 191 up to, but not including, 1148.
        File clip = new File(Utils.selectedMusicFileName);
        // 5 s and 30 s start frames 191 and 1148
        assertArrayEquals(Arrays.copyOfRange(all, 191 * 417, 1148 * 417), Files.readAllBytes(clip.toPath()));
        // The clip is inserted into MediaStore by its path, and the screen returns OK with the
        // inserted URI.
        assertEquals(clip.getPath(), MediaProvider.inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MediaProvider.added, shadowOf(activity).getResultIntent().getData());
    }
}
