/*
 * Shows the device's audio tracks that are longer than the movie duration plus ten seconds, lets
 * the user preview a range of one, and saves that range as a new MP3 whose MediaStore Uri becomes
 * the activity result. MusicLoader runs getMusic off the UI thread to fill listOfMusic, then
 * attaches Music_Adapter or shows the empty view. The range seek bar's touch handlers record
 * mStartPOS and mEndPOS in milliseconds, drive preview playback through the shared
 * Utils.mediaPlayer, and keep the range at least MIN_TRIM_DURATION wide. add_music later reads
 * those positions to cut frames with CheapSoundFile.
 */
package com.belverex.photomovie.sample.music_utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaygoo.widget.RangeSeekBar;
import com.belverex.photomovie.PhotoMovie;
import com.belverex.photomovie.sample.MusicModel;
import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.trimmer.CheapMP3;
import com.belverex.photomovie.sample.trimmer.CheapSoundFile;
import com.belverex.photomovie.sample.trimmer.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Music_Activity extends AppCompatActivity {


    static RecyclerView rv_music_list;
    EditText searchEdit;
    public static RelativeLayout rl_cropper_view;
    public static RangeSeekBar rs_cropper;
    public static ImageView cropper_playPause;
    public static TextView crop_duration;
    LinearLayout ll_add_music_button;
    LinearLayout progressBar;
    public static TextView cropper_music_name;
    LinearLayout iv_back_music;
    ArrayList<MusicModel> listOfMusic;
    MusicModel musicInfo;
    Handler handlerForProgress;
    Runnable runnableForProgress;
    LinearLayout no_file_found;
    /**
     * Progress reports are ignored; every call returns true.
     */
    final CheapSoundFile.ProgressListener listener =
            new CheapSoundFile.ProgressListener() {
                @Override
                public boolean reportProgress(double frac) {
                    return true;
                }
            };
    ProgressDialog progressDialog;
    /**
     * Milliseconds. onCreate replaces the 10000 default with PhotoMovie.mMovieDuration. The value
     * sets the smallest range the seek bar allows, and getMusic only lists tracks longer than it
     * by more than 10000 ms.
     */
    public static int MIN_TRIM_DURATION = 10000;
    /**
     * Start and end of the chosen range in milliseconds, written by the seek bar's DOWN and UP
     * touches; add_music truncates both to whole seconds.
     */
    public static int mStartPOS;
    public static int mEndPOS;
    Music_Adapter adapter;
    /**
     * Upper bound used when the range is pushed right during a drag; this class reads it but never
     * assigns it.
     */
    public static int maxDuration;
    public static LinearLayout no_search_result;
    /**
     * Width of the range in ms, set only on ACTION_MOVE; musicPlayer_runnable stops the preview
     * once timer reaches it.
     */
    int selected_Duration = 0;
    /**
     * Counts musicPlayer_runnable ticks. Each tick runs at least 1 ms after the last, so a preview
     * lasts at least selected_Duration ms, not exactly that long.
     */
    int timer = 0;
    Handler musicPlayer_handler;
    Runnable musicPlayer_runnable;
    public static boolean musicSelected;
    /**
     * Overwritten by getDuration and by each row that getMusic reads, so it holds whichever value
     * was read last.
     */
    public static long music_duration;

    /**
     * Reads the duration metadata in ms, keeps it in music_duration and returns it as H:MM:SS or
     * M:SS text. Any exception, including a null duration reaching parseLong, makes it return
     * null.
     */
    private static String getDuration(File file) {

        try {
            String uri = Uri.parse(file.getAbsolutePath()).getPath();
            Log.e("MUSIC_path_for_TRACK", uri + "");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            retriever.release();
            music_duration = Long.parseLong(durationStr);
            return formateMilliSeccond(Long.parseLong(durationStr));
        } catch (Exception e) {

            return null;
        }

    }


    /**
     * Minutes are not capped at 59 and no hours appear: 75,500 ms gives "01:15", and 3,723,000 ms
     * gives "62:03".
     */
    public static String formateMillisecond_for_duration(long milliseconds) {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    /**
     * Returns H:MM:SS when there is at least one hour, otherwise M:SS with unpadded minutes. For
     * 3,723,000 ms that is hours 1, minutes 2, seconds 3, giving "1:02:03"; 75,500 ms gives
     * "1:15". secondsString holds the minutes text first and is then reused for seconds.
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is under 3,600,000, so it fits in an int before
        // the division.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";

            // Minutes are zero-padded only when hours are shown
            if (minutes < 10) {
                secondsString = "0" + minutes;
            } else {
                secondsString = "" + minutes;
            }
        } else {
            secondsString = "" + minutes;
        }

        finalTimerString = finalTimerString + secondsString + ":";

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + secondsString;

        // return timer string
        return finalTimerString;

    }

    /**
     * The add action starts trimming only after musicSelected has been set true; in this class
     * onCreate only resets it to false. Otherwise the user gets a toast. Both handled items return
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;


            case R.id.add_music:
                if (!musicSelected) {
                    Toast.makeText(this, "Select music", Toast.LENGTH_SHORT).show();
                } else {


                    add_music();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.music_menu, menu);
        return true;
    }


    /**
     * Pausing the preview also removes the tick runnable, so timer stops counting while the
     * activity is hidden. Exceptions are swallowed, such as MediaPlayer's IllegalStateException
     * from isPlaying in an invalid state.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (Utils.mediaPlayer != null && Utils.mediaPlayer.isPlaying()) {
                Utils.mediaPlayer.pause();
                if (musicPlayer_handler != null && musicPlayer_runnable != null) {
                    musicPlayer_handler.removeCallbacks(musicPlayer_runnable);
                }
                cropper_playPause.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Cuts the chosen range out of Utils.inputMusicFile, writes it to a hidden folder on external
     * storage, registers it in MediaStore, returns its content Uri with RESULT_OK and finishes.
     * Any failure on the way goes to the catch block.
     */
    public void add_music() {
        try {
            // The tick runnable is removed before stop(), so it cannot later call pause or seekTo
            // on a stopped player.
            musicPlayer_handler.removeCallbacks(musicPlayer_runnable);
            Utils.mediaPlayer.stop();
            progressBar.setVisibility(View.VISIBLE);
            progressDialog.setTitle("Loading");

            File f = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_dir) + "/.Utils");
            if (!f.exists()) {
                f.mkdirs();
            }
            Random random = new Random();
            // The name is a random int and may be negative, as in "-12345.mp3". On a collision the
            // old file is deleted before the write.
            final String outPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_dir) + "/.Utils/" + random.nextInt() + ".mp3";
            final File dest = new File(outPath);
            if (dest.exists()) {
                dest.delete();
            }


            // Parses the whole source file; a format CheapSoundFile cannot read throws into the
            // catch block.
            CheapSoundFile soundFile = CheapSoundFile.create(Utils.inputMusicFile, listener);

            int sampleRate = soundFile.getSampleRate();
            int samplesPerFrame = soundFile.getSamplesPerFrame();

            // Integer division drops the milliseconds, so mStartPOS 12,750 becomes second 12, and
            // the cut starts on a whole-second frame.
            int startFrame = Util.secondsToFrames(mStartPOS / 1000, sampleRate, samplesPerFrame);
            int endFrame = Util.secondsToFrames((mEndPOS / 1000), sampleRate, samplesPerFrame);
            Log.d("RangeSeekbar_Value", "startTime : " + startFrame + "  endTime : " + endFrame);


            int numFrames = endFrame - startFrame;

            soundFile.WriteFile(dest, startFrame, numFrames);


            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            relativeLayoutParams.setMargins(0, 0, 0, 0);
            rv_music_list.setLayoutParams(relativeLayoutParams);
            // Posted only once; the runnable never reposts itself, so it hides the views only if
            // CheapMP3.processFinish is already true 100 ms later.
            handlerForProgress.postDelayed(runnableForProgress, 100);

            final Intent intent = new Intent();
            intent.putExtra("musicfilename", outPath);
            // Read after WriteFile, so this is the size of the trimmed output.
            long fileSize = (new File(outPath)).length();
            String mimeType = "audio/mpeg";

            if (outPath.endsWith(".m4a")) {
                mimeType = "audio/mp4a-latm";
            } else if (outPath.endsWith(".wav")) {
                mimeType = "audio/wav";
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, outPath);
            values.put(MediaStore.MediaColumns.TITLE, "Tmp");
            values.put(MediaStore.MediaColumns.SIZE, fileSize);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Audio.Media.ARTIST, "TEST");
            // Clip length in ms from frame count. The long cast comes first so the product cannot
            // overflow an int. For example, 1000 frames × 1152 samples × 1000 / 44100 Hz = 26122
            // ms.
            values.put(MediaStore.Audio.Media.DURATION, (long) numFrames * samplesPerFrame * 1000 / sampleRate);

            // insert returns the new row's content Uri; both it and the file path are kept in
            // Utils for other code.
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(outPath);
            Utils.selectedMusicFileName = outPath;
            Utils.cropped_uri = getContentResolver().insert(contentUri, values);


            // The caller reads the clip from the result Intent's data Uri.
            setResult(Activity.RESULT_OK, new Intent().setData(Utils.cropped_uri));

            overridePendingTransition(R.anim.right_enter,R.anim.right_exit);
            finish();


        } catch (Exception e) {
            // Any exception cancels the whole operation, whether from the parse, the write or the
            // MediaStore insert.
            e.printStackTrace();
            Toast.makeText(this, "UnSupported file Please Select Again", Toast.LENGTH_SHORT).show();

            // The caller sees no clip.
            setResult(Activity.RESULT_CANCELED);
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);


        Drawable upArrow = getResources().getDrawable(R.drawable.ic_left_arrow);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The field is static and outlives earlier instances, so each new screen starts with
        // nothing selected.
        musicSelected = false;
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Select Music</font>"));
        rv_music_list = (RecyclerView) findViewById(R.id.rv_music_list);
        progressDialog = new ProgressDialog(this);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        rl_cropper_view = (RelativeLayout) findViewById(R.id.rl_cropper_view);
        cropper_playPause = (ImageView) findViewById(R.id.iv_cropper_playPause);
        cropper_music_name = (TextView) findViewById(R.id.tv_cropper_musicName);
        rs_cropper = (RangeSeekBar) findViewById(R.id.rs_cropper);
        ll_add_music_button = (LinearLayout) findViewById(R.id.ll_cropper_add_music);
        iv_back_music = (LinearLayout) findViewById(R.id.iv_back_music);
        crop_duration = (TextView) findViewById(R.id.crop_duration);
        iv_back_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listOfMusic = new ArrayList<MusicModel>();
        musicInfo = new MusicModel();
        handlerForProgress = new Handler();
        no_file_found = (LinearLayout) findViewById(R.id.no_file_found);
        // Set before MusicLoader starts, so getMusic filters with the movie's duration; the seek
        // bar also uses it as its minimum gap.
        MIN_TRIM_DURATION = PhotoMovie.mMovieDuration;
        rs_cropper.setReserveCount(MIN_TRIM_DURATION);
        no_search_result = (LinearLayout) findViewById(R.id.no_search_result);


        // Hides the progress view and cropper once CheapMP3.processFinish is true; otherwise the
        // run does nothing.
        runnableForProgress = new Runnable() {
            @Override
            public void run() {

                if (CheapMP3.processFinish) {
                    handlerForProgress.removeCallbacks(this);
                    progressBar.setVisibility(View.GONE);
                    rl_cropper_view.setVisibility(View.GONE);
                }
            }
        };


        rv_music_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // doInBackground ignores this File argument; getMusic queries MediaStore instead of
        // scanning the folder.
        new MusicLoader().execute(new File[]{new File(Environment.getExternalStorageDirectory().toString())});
        // Starting playback posts the tick runnable so the preview stops at the end of the range.
        // The completion listener is set again on every start and only pauses the player and
        // resets the icon.
        cropper_playPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Utils.mediaPlayer.isPlaying()) {
                    Utils.mediaPlayer.pause();
                    cropper_playPause.setImageResource(R.drawable.ic_play);

                } else {
                    Utils.mediaPlayer.start();
                    musicPlayer_handler.postDelayed(musicPlayer_runnable, 1);

                    Utils.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            cropper_playPause.setImageResource(R.drawable.ic_play);
                            Utils.mediaPlayer.pause();
                        }
                    });


                    cropper_playPause.setImageResource(R.drawable.ic_pause);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        searchEdit = (EditText) findViewById(R.id.search_bar);


        // Tapping the search box hides the cropper and pauses the preview, so filtering does not
        // happen over a playing clip.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                relativeLayoutParams.setMargins(0, 0, 0, 0);
                rv_music_list.setLayoutParams(relativeLayoutParams);
                rl_cropper_view.setVisibility(View.GONE);
                cropper_playPause.setImageResource(R.drawable.ic_play);
                Utils.mediaPlayer.pause();

            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String text = charSequence.toString();
                // Filters on every keystroke once the loader has created the adapter; with no
                // track listed there is nothing to filter.
                if (adapter != null) adapter.getFilter().filter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Touches on the cropper are consumed here and mark the list inactive, so they do not fall
        // through to the rows below.
        rl_cropper_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rv_music_list.setActivated(false);
                rv_music_list.setClickable(false);
                return true;
            }
        });

        // Returns false, so after re-enabling itself the list still handles the touch normally.
        rv_music_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rv_music_list.setActivated(true);
                rv_music_list.setClickable(true);
                return false;
            }
        });

        ll_add_music_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Each range change installs a new touch listener that captures that change's min and max.
        // The handlers therefore always see the values from the most recent change.
        rs_cropper.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, final float max, boolean isFromUser) {


                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            // Pressing a thumb seeks to the start and records the range before any
                            // drag.
                            case MotionEvent.ACTION_DOWN:
                                try {

                                    Utils.mediaPlayer.seekTo((int) min);
                                    Utils.seekPos = (int) min;
                                    mStartPOS = (int) min;
                                    mEndPOS = (int) max;
                                } catch (Exception e) {

                                }
                                break;

                            // Releasing seeks to the start, restarts the preview and begins the
                            // tick count toward selected_Duration.
                            case MotionEvent.ACTION_UP:
                                try {


                                    Utils.mediaPlayer.seekTo((int) min);
                                    Utils.seekPos = (int) min;
                                    mStartPOS = (int) min;
                                    mEndPOS = (int) max;

                                    Utils.mediaPlayer.start();
                                    musicPlayer_handler.postDelayed(musicPlayer_runnable, 1);
                                    cropper_playPause.setImageResource(R.drawable.ic_pause);

                                } catch (Exception e) {

                                }

                                break;

                            // While dragging, playback pauses and the label shows the width. A
                            // range no wider than MIN_TRIM_DURATION pushes the other end outward,
                            // or pins the range to one end of the track. With MIN 10000 and
                            // maxDuration 60000, a left drag to 52000..58000 gives 68000, which is
                            // past the end, so the range becomes 50000..60000. A right drag to
                            // 3000..9000 becomes 0..10000.
                            case MotionEvent.ACTION_MOVE:
                                try {
                                    Utils.mediaPlayer.pause();

                                    float duration_range = max - min;
                                    selected_Duration = (int) duration_range;
                                    crop_duration.setText(formateMillisecond_for_duration((long) duration_range));

                                    if (duration_range <= MIN_TRIM_DURATION) {
                                        if (rs_cropper.currTouch.isLeft) {
                                            if (max + MIN_TRIM_DURATION < maxDuration)
                                                rs_cropper.setValue(min, max + MIN_TRIM_DURATION);
                                            else
                                                rs_cropper.setValue(maxDuration - MIN_TRIM_DURATION, maxDuration);
                                        } else {
                                            if (min - MIN_TRIM_DURATION > 0)
                                                rs_cropper.setValue(min - MIN_TRIM_DURATION, max);
                                            else
                                                rs_cropper.setValue(0, MIN_TRIM_DURATION);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                break;

                            // A touch outside the view resumes playback and the tick count.
                            case MotionEvent.ACTION_OUTSIDE:
                                try {
                                    Utils.mediaPlayer.start();
                                    musicPlayer_handler.postDelayed(musicPlayer_runnable, 1);
                                } catch (Exception e) {

                                }
                                break;
                        }
                        return false;
                    }
                });
            }

        });


        MIN_TRIM_DURATION = PhotoMovie.mMovieDuration;
        musicPlayer_handler = new Handler();
        // Runs every 1 ms while playing, counting ticks up to selected_Duration, then pauses,
        // seeks back to mStartPOS and resets the count. If no drag has set selected_Duration it is
        // 0, and the first tick stops the preview.
        musicPlayer_runnable = new Runnable() {
            @Override
            public void run() {
                if (timer < selected_Duration) {
                    timer++;

                    Log.d("##MUSIC_DURATION", timer + "##########" + selected_Duration);
                    musicPlayer_handler.postDelayed(this, 1);

                } else {
                    timer = 0;
                    Utils.mediaPlayer.pause();
                    cropper_playPause.setImageResource(R.drawable.ic_play);
                    Utils.mediaPlayer.seekTo(mStartPOS);
                    musicPlayer_handler.removeCallbacks(musicPlayer_runnable);

                }

            }
        };

    }


    /**
     * Hides the soft keyboard for the activity's window.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Runs on MusicLoader's background thread and only appends to listOfMusic, which onPostExecute
     * reads afterward. Rows are sorted by lower-cased title. A null cursor or a missing column
     * ends the loop in the outer catch, so the list may hold only the rows read so far, or none.
     */
    private void getMusic() {
        try {

            ContentResolver musicResolver = getContentResolver();


            String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.DURATION};



            Cursor cursor = musicResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null, null,
                    "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
            int size = cursor.getCount();

            if (cursor.moveToFirst()) {

                do {
                    // A null or non-numeric DURATION throws here, and only that row is skipped.
                    try {
                        music_duration = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                        // With MIN_TRIM_DURATION 30000 a track must be longer than 40000 ms; a
                        // track of exactly 40000 ms is left out.
                        if (music_duration > MIN_TRIM_DURATION + 10000) {
                            listOfMusic.add(new MusicModel(
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                                    formateMilliSeccond(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))))));
                        }
                    } catch (NumberFormatException e) {
                        Log.e("getMusic exception", e + "");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("getMusic exception", e + "");
        }

    }

    /**
     * Shows the progress view on the UI thread, loads tracks in the background, then sets up the
     * list on the UI thread.
     */
    class MusicLoader extends AsyncTask<File, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(File... file) {
            getMusic();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);


            // With no track long enough, the empty view replaces the list and adapter stays null,
            // which the search watcher checks for.
            if (listOfMusic.size() == 0) {

                no_file_found.setVisibility(View.VISIBLE);
                rv_music_list.setVisibility(View.GONE);
            } else {

                adapter = new Music_Adapter(Music_Activity.this, listOfMusic);
                rv_music_list.setAdapter(adapter);
                no_file_found.setVisibility(View.GONE);
                rv_music_list.setVisibility(View.VISIBLE);
            }

        }


    }


}
