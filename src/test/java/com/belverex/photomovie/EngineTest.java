/*
 * Drives PhotoMoviePlayer end to end under Robolectric, using real PNG files written to the cache
 * directory. Each test builds a WINDOW movie from those paths and wires the test itself in as both
 * the movie listener and the prepare listener. It then asserts on the ordered strings that the
 * callbacks append to events. Preparation is awaited through a one-shot latch that success or
 * error releases, and playback is driven by advancing the main looper's clock.
 */
package com.belverex.photomovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.belverex.photomovie.model.PhotoData;
import com.belverex.photomovie.model.PhotoSource;
import com.belverex.photomovie.model.SimplePhotoData;
import com.belverex.photomovie.render.GLTextureMovieRender;
import com.belverex.photomovie.render.GLTextureView;
import com.belverex.photomovie.timer.IMovieTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EngineTest implements IMovieTimer.MovieListener, PhotoMoviePlayer.OnPreparedListener {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because prepare callbacks may arrive on another thread while the test thread
     * waits on the latch.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Released once by onPrepared or onError, so prepare() returns on either outcome.
     */
    private final CountDownLatch prepared = new CountDownLatch(1);
    private PhotoMoviePlayer player;
    private PhotoMovie movie;

    /**
     * Writes a 4x3 PNG when image is true, otherwise plain text bytes, and returns the path.
     */
    private String file(String name, boolean image) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image) {
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("no image".getBytes());
            }
        }
        return file.getPath();
    }

    private void build(String... paths) {
        List<PhotoData> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(new SimplePhotoData(context, path, 2));
        }
        movie = PhotoMovieFactory.generatePhotoMovie(new PhotoSource(photos), PhotoMovieFactory.PhotoMovieType.WINDOW);
        player = new PhotoMoviePlayer(context);
        player.setMovieRenderer(new GLTextureMovieRender(new GLTextureView(context)));
        player.setMovieListener(this);
        // With looping off the movie ends once, which the end-event checks rely on.
        player.setLoop(false);
        player.setOnPreparedListener(this);
        player.setDataSource(movie);
    }

    private void prepare() throws Exception {
        player.prepare();
        assertTrue(prepared.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void movieOfThreePhotosLasts4500AndPreparesImages() throws Exception {
        // A static, so it is set before build: three photos at 1500 ms each give 4500 ms.
        PhotoMovieFactory.EACH_FRAME_DURATION = 1500;
        build(file("a.png", true), file("b.png", true), file("c.png", true));
        assertEquals(4500, movie.getDuration());
        assertEquals(4500, PhotoMovie.mMovieDuration);
        prepare();
        // Progress is photos loaded over total, 1/3, 2/3 and 3/3, and the reported size is the 4x3
        // bitmap's.
        assertEquals("[preparing 0.33, preparing 0.67, preparing 1.00, prepared 4x3]", events.toString());
    }

    @Test
    public void prepareReportsErrorForFileThatIsNoImage() throws Exception {
        build(file("a.png", true), file("notes.txt", false));
        prepare();
        // The first photo reports 0.50 of two; the text file then ends preparation with an error
        // instead of a second progress event.
        assertEquals("[preparing 0.50, error]", events.toString());
    }

    @Test
    public void playsToTheEndAndPauseDoesNotRecurse() throws Exception {
        // Two photos at 1500 ms make a 3000 ms movie.
        PhotoMovieFactory.EACH_FRAME_DURATION = 1500;
        build(file("a.png", true), file("b.png", true));
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        player.pause();
        // Three pause calls in total, counting the one inside onMoviedPaused, must still yield a
        // single "paused" event.
        player.pause();
        assertEquals(1, Collections.frequency(events, "paused"));
        assertTrue(events.contains("started"));
        events.clear();
        player.start();
        // Five seconds of looper time is more than the 3000 ms movie, so it reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("resumed", events.get(0));
        assertEquals("[update 3000, end]", events.subList(events.size() - 2, events.size()).toString());
        assertEquals(1, Collections.frequency(events, "end"));
    }

    @Override
    public void onPreparing(PhotoMoviePlayer moviePlayer, float rate) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale is.
        events.add(String.format(Locale.ROOT, "preparing %.2f", rate));
    }

    @Override
    public void onPrepared(PhotoMoviePlayer moviePlayer, int width, int height) {
        events.add("prepared " + width + "x" + height);
        prepared.countDown();
    }

    @Override
    public void onError(PhotoMoviePlayer moviePlayer) {
        events.add("error");
        prepared.countDown();
    }

    @Override
    public void onMovieStarted() {
        events.add("started");
    }

    @Override
    public void onMoviedPaused() {
        events.add("paused");
        // Pausing again from inside the callback would add more "paused" events if the player
        // notified on every call.
        player.pause();
    }

    @Override
    public void onMovieResumed() {
        events.add("resumed");
    }

    @Override
    public void onMovieUpdate(int elapsed) {
        // Only the final tick, where elapsed equals the duration, is recorded, which keeps the
        // event list short.
        if (elapsed == movie.getDuration()) {
            events.add("update " + elapsed);
        }
    }

    @Override
    public void onMovieEnd() {
        events.add("end");
    }
}
