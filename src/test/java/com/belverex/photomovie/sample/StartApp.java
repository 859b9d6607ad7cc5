/*
 * Runs the sample app once inside Robolectric with images named on the command line, and prints
 * what it built. The files go to DemoActivity as a picker result. The test then waits in real time
 * until a movie exists and no thread named PhotoMoviePrepare is still running. It reports the
 * photo count, duration, transition and whether the preview reached 100 ms, then lists the names
 * each option list would show.
 */
package com.belverex.photomovie.sample;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: mvn test -Dtest=StartApp -Dimages=a.png,b.png,c.png
 * hands the files to DemoActivity as the image picker's result and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ClipData clip = null;
        // Without the images property the split yields one empty name, which becomes the working
        // directory's absolute path.
        for (String image : System.getProperty("images", "").split(",")) {
            ClipData.Item item = new ClipData.Item(Uri.fromFile(new File(image.trim()).getAbsoluteFile()));
            if (clip == null) {
                // The first file creates the ClipData with an image MIME type, and later files are
                // appended.
                clip = new ClipData("images", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        // Waits up to 100 rounds of 100 ms while no movie exists yet or preparation is still
        // running.
        for (int i = 0; i < 100 && (DemoPresenter.mPhotoMovie == null || preparing()); i++) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(activity.getMainLooper()).idle();
        if (DemoPresenter.mPhotoMovie == null) {
            System.out.println("No movie: " + (activity.isFinishing() ? "the screen closed" : "nothing loaded"));
            return;
        }
        boolean prepared = DemoActivityTest.renderer().getLastFrameTime() == 100;
        System.out.println("Movie: " + DemoPresenter.mPhotoMovie.getPhotoSource().size() + " photos, "
                + DemoPresenter.mPhotoMovie.getDuration() + " ms, transition " + DemoPresenter.mPhotoMovie.getMovieType()
                + (prepared ? ", preview prepared" : ", preparing the preview failed"));
        System.out.println("Transitions: " + names(activity.findViewById(R.id.movie_transfer), R.id.option_name));
        System.out.println("Filters: " + names(activity.findViewById(R.id.movie_filter), R.id.option_name));
        System.out.println("Tracks: " + names(activity.findViewById(R.id.rv_default_music), R.id.music_name));
    }

    private static boolean preparing() {
        // Preparation is detected by the name of its worker thread among all live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("PhotoMoviePrepare")) {
                return true;
            }
        }
        return false;
    }

    private static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for every position reads all items, including those
            // the RecyclerView has not laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return names;
    }
}
