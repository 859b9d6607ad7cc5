/*
 * Tests the saved-movies screen against real files in a Movies folder on Robolectric's external
 * storage. open points the app's output folder there, creates the named empty files and builds the
 * activity. It then idles the main looper so that posted loading runs. Assertions read the
 * activity's static list and empty-state views and follow the intents started for sharing,
 * opening, preview and going back.
 */
package com.belverex.photomovie.sample.activityAnim;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.belverex.photomovie.sample.activityAnim.MyCreation_Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private MyCreation_Activity open(String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        Utils.APP_DRIECTORY = dir.getPath();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        for (String name : names) new File(dir, name).createNewFile();
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds a laid-out row by its shown name and returns null when none matches.
     */
    private static View row(String name) {
        for (int i = 0; i < rv_my_creat.getChildCount(); i++) {
            View row = rv_my_creat.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_video_name)).getText().equals(name)) return row;
        }
        return null;
    }

    @Test
    public void listsSharesOpensAndPreviewReturns() throws Exception {
        open();
        assertEquals(View.VISIBLE, file_not_found_view.getVisibility());
        // Only the two .mp4 files are listed; the text file is ignored.
        MyCreation_Activity activity = open("a.mp4", "b.mp4", "notes.txt");
        assertEquals(2, rv_my_creat.getChildCount());
        assertNotNull(row("b.mp4"));
        assertEquals(View.GONE, file_not_found_view.getVisibility());

        row("a.mp4").findViewById(R.id.ic_share_my_creation).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser whose inner intent carries a FileProvider content URI for
        // the file.
        assertEquals(Uri.parse("content://com.belverex.photomovie.provider/external/Movies/a.mp4"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        row("a.mp4").findViewById(R.id.mThumb).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        String path = new File(Utils.APP_DRIECTORY, "a.mp4").getPath();
        // Tapping the thumbnail opens the preview with the file path and closes the list.
        assertEquals(path, open.getStringExtra("final_video"));
        assertTrue(activity.isFinishing());

        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class, open).setup().get();
        assertEquals(path, shadowOf((VideoView) preview.findViewById(R.id.video_view)).getVideoPath());
        // Back from the preview reopens the list and finishes the preview.
        preview.onBackPressed();
        assertEquals(MyCreation_Activity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deletesOnlyAfterYes() throws Exception {
        open("a.mp4");
        File file = new File(Utils.APP_DRIECTORY, "a.mp4");
        // "No" comes first, so the file survives with one row; then "yes" deletes it and empties
        // the list.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            row("a.mp4").findViewById(R.id.ic_delete_my_creation).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, file.exists());
            assertEquals(file.exists() ? 1 : 0, rv_my_creat.getAdapter().getItemCount());
        }
        // With no movies left, the empty-state view shows again.
        assertEquals(View.VISIBLE, file_not_found_view.getVisibility());
    }
}
