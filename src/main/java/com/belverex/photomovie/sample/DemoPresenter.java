/*
 * Drives a photo-slideshow preview and its export for the screen behind IDemoView. attachView must
 * run first: it fills the transfer and filter lists and builds the static player with its GL
 * renderer. onPhotoPick then builds the movie from image paths, and the filter, transfer and
 * duration callbacks rebuild or reload it, mostly through VideoReset. add_music crops the chosen
 * track to the movie length and registers it in MediaStore before giving it to the player.
 * saveVideo records a separate copy of the movie to an MP4 file, and the static isNotPaused and
 * videoCreated flags tie its finish to onPause and onResume.
 */
package com.belverex.photomovie.sample;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belverex.photomovie.PhotoMovie;
import com.belverex.photomovie.PhotoMovieFactory;
import com.belverex.photomovie.PhotoMovieFactory.PhotoMovieType;
import com.belverex.photomovie.PhotoMoviePlayer;
import com.belverex.photomovie.model.PhotoData;
import com.belverex.photomovie.model.PhotoSource;
import com.belverex.photomovie.model.SimplePhotoData;
import com.belverex.photomovie.render.GLSurfaceMovieRenderer;
import com.belverex.photomovie.render.GLTextureMovieRender;
import com.belverex.photomovie.render.GLTextureView;
import com.belverex.photomovie.sample.activityAnim.Preview_Activity;
import com.belverex.photomovie.sample.music_utils.Music_Activity;
import com.belverex.photomovie.sample.trimmer.CheapMP3;
import com.belverex.photomovie.sample.trimmer.CheapSoundFile;
import com.belverex.photomovie.sample.trimmer.Util;
import com.belverex.photomovie.sample.widget.DurationView;
import com.belverex.photomovie.sample.widget.FilterItem;
import com.belverex.photomovie.sample.widget.FilterType;
import com.belverex.photomovie.sample.widget.MovieFilterView;
import com.belverex.photomovie.sample.widget.MovieTransferView;
import com.belverex.photomovie.sample.widget.TransferItem;
import com.belverex.photomovie.timer.IMovieTimer;
import com.belverex.photomovie.util.MLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import record.GLMovieRecorder;

import static com.belverex.photomovie.sample.music_utils.Utils.cropped_uri;
import static com.belverex.photomovie.sample.music_utils.Utils.inputMusicFile;
import static com.belverex.photomovie.sample.music_utils.Utils.mediaPlayer;
import static com.belverex.photomovie.sample.music_utils.Utils.selectedMusicFileName;
import static com.belverex.photomovie.sample.music_utils.Utils.selected_music;

public class DemoPresenter  implements MovieFilterView.FilterCallback, IMovieTimer.MovieListener, MovieTransferView.TransferCallback, DurationView.DurationCallback {
    /**
     * Progress callback passed to CheapSoundFile.create; it ignores the fraction and returns true
     * on every call.
     */
    final CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
        @Override
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    };
    /**
     * Static, so static ResetPlayer can reach them. mPhotoMovie stays null until startPlay or
     * onPhotoPick builds it, so VideoReset, ResetPlayer, getDuration and saveVideo need that
     * first.
     */
    public static PhotoMovie mPhotoMovie;
    /**
     * Transfer type read by VideoReset, ResetPlayer and saveVideo; onPhotoPick takes the type from
     * the transfer list instead.
     */
    public static PhotoMovieType mMovieType = PhotoMovieType.WINDOW;
    public static PhotoMoviePlayer mPhotoMoviePlayer;
    private IDemoView mDemoView;
    private GLSurfaceMovieRenderer mMovieRenderer;
    private Uri mMusicUri;
    File outputFile;

    /**
     * The order must match the indexes the transfer view reports, because onPhotoPick looks up
     * items.get(MovieTransferView.mCheckIndex).
     */
    List<TransferItem> items = new LinkedList<>();

    /**
     * Cleared by onPause and set again by onResume and saveVideo. onRecordFinish opens the preview
     * only while it is true.
     */
    public static boolean isNotPaused = true;
    /**
     * Set when a recording succeeds. onResume uses it to open the preview for a save that finished
     * while paused, then clears it.
     */
    public static boolean videoCreated = false;

    // convert milliseconds to time
    public static String formateMillisecond_for_duration(long milliSeconds){
        // Prints minutes, then the seconds left over: 125000 ms gives 2 min and 125 - 120 = 5 s,
        // so "02:05". 100 minutes or more print three digits.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds))
        );
    }

    /**
     * Bound to the looper of the thread that creates the presenter; add_music posts
     * runnableForProgress on it.
     */
    Handler handler = new Handler();

    Runnable runnableForProgress = new Runnable(){
        @Override
        public void run() {

            // Runs once, 100 ms after add_music posts it. If CheapMP3.processFinish is still false
            // then, nothing happens and it is not posted again.
            if(CheapMP3.processFinish) {

                setMusic(newUri);
                DemoActivity.demo_view_progress.setVisibility(View.GONE);

            }
        }
    };

    Uri newUri;

    /**
     * Rebuilds the movie from the current photo source and mMovieType and starts right after
     * prepare, with a listener that only logs errors. Unlike VideoReset, it does not reapply
     * music.
     */
    public static void ResetPlayer(){
        mPhotoMoviePlayer.stop();
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        PhotoMoviePlayer.OnPreparedListener onPreparedListener = new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer photoMoviePlayer, float rate) {
            }

            @Override
            public void onPrepared(PhotoMoviePlayer photoMoviePlayer, int width, int height) {

            }

            @Override
            public void onError(PhotoMoviePlayer photoMoviePlayer) {
                MLog.i("onPrepare", "onPrepare error");
            }
        };
        mPhotoMoviePlayer.setOnPreparedListener(onPreparedListener);
        mPhotoMoviePlayer.prepare();
        mPhotoMoviePlayer.start();
    }

    /**
     * Both init methods call mDemoView, and initMoviePlayer must run before anything that uses
     * mPhotoMoviePlayer.
     */
    public void attachView(IDemoView view) {
        mDemoView = view;
        initFilters();
        initTransfers();
        initMoviePlayer();
    }

    public int getDuration(){
        return mPhotoMovie.getDuration();
    }

    private void initTransfers() {
        // Cleared first so a second attachView does not append a duplicate set.
        items.clear();
        items.add(new TransferItem(R.drawable.ic_window,"Window", PhotoMovieType.WINDOW));
        items.add(new TransferItem(R.drawable.ic_gradient,"Gradient", PhotoMovieType.GRADIENT));
        items.add(new TransferItem(R.drawable.ic_translation, "Tranlation",PhotoMovieType.SCALE_TRANS));
        items.add(new TransferItem(R.drawable.ic_thaw,"Thaw", PhotoMovieType.THAW));
        items.add(new TransferItem(R.drawable.ic_scale,"Scale", PhotoMovieType.SCALE));
        items.add(new TransferItem(R.drawable.ic_left_to_right,"RightLeft", PhotoMovieType.HORIZONTAL_TRANS));
        items.add(new TransferItem(R.drawable.ic_up_down,"UpDown", PhotoMovieType.VERTICAL_TRANS));
        mDemoView.setTransfers(items);
    }

    private void initFilters() {
        // This local list shadows the items field; only the transfer list is kept for later
        // lookup.
        List<FilterItem> items = new LinkedList<>();
        items.add(new FilterItem(R.drawable.filter_default,"None",FilterType.NONE));
        items.add(new FilterItem(R.drawable.snow,"Snow",FilterType.SNOW));
        items.add(new FilterItem(R.drawable.gray,"Inkwell",FilterType.GRAY));
        items.add(new FilterItem(R.drawable.l1,"Earlybird",FilterType.LUT1));
        items.add(new FilterItem(R.drawable.cameo,"Slate",FilterType.CAMEO));
        items.add(new FilterItem(R.drawable.l2,"Lomo-fi",FilterType.LUT2));
        items.add(new FilterItem(R.drawable.l3,"Sutro",FilterType.LUT3));
        items.add(new FilterItem(R.drawable.l4,"Lilly",FilterType.LUT4));
        items.add(new FilterItem(R.drawable.l5,"Sharp",FilterType.LUT5));
        mDemoView.setFilters(items);
    }

    private void initMoviePlayer() {
        GLTextureView glView = mDemoView.getGLView();
        mMovieRenderer = new GLTextureMovieRender(glView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(mDemoView.getActivity().getApplicationContext());
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(this);
        // Looping is off; onMovieEnd below reloads the photos and shows the play button.
        mPhotoMoviePlayer.setLoop(false);
        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer photoMoviePlayer, float rate) {
            }

            @Override
            public void onPrepared(PhotoMoviePlayer photoMoviePlayer, int width, int height) {
                mDemoView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(PhotoMoviePlayer photoMoviePlayer) {
                MLog.i("onPrepare", "onPrepare error");
            }
        });
    }

    /**
     * Prepares but does not start. It runs only when no player exists yet; after attachView,
     * onPhotoPick takes its rebuild branch instead.
     */
    private void startPlay(PhotoSource photoSource) {
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }

    public void detachView() {
        mDemoView = null;
    }


    @Override
    public void onFilterSelect(FilterItem item) {
        // The filter is set on the preview renderer, which VideoReset keeps and from which
        // saveVideo copies it.
        mMovieRenderer.setMovieFilter(item.initFilter());
        VideoReset();
    }

    @Override
    public void onMovieStarted() {

    }

    @Override
    public void onMoviedPaused() {
        // Reached through the movie listener and from onDurationChanged; it only pauses the
        // player.
        mPhotoMoviePlayer.pause();
    }

    @Override
    public void onMovieResumed() {

    }

    @Override
    public void onMovieUpdate(int time) {

    }

    @Override
    public void onMovieEnd() {
        // Rebuilds the movie from DemoActivity.photos. That path seeks to 100 and does not start,
        // which is why the play button is shown here.
        onPhotoPick(DemoActivity.photos);
        DemoActivity.playPause.setVisibility(View.VISIBLE);
        DemoActivity.playPause.setImageResource(R.drawable.ic_play);
    }

    public void add_music(){

        try {
            // Stops the preview track before cropping. The crop reads inputMusicFile and the start
            // offset in Music_Activity.mStartPOS.
            mediaPlayer.stop();
            File bellohFiles = new File(
                    Utils.APP_DRIECTORY_TEMP);
            if (!bellohFiles.exists()) {
                bellohFiles.mkdirs();
            }
            Random rand = new Random();
            // Gives a random name such as "-123456.mp3", since nextInt can be negative; an
            // existing file with that name is deleted first.
            String destinationOfCroppedTrack = Utils.APP_DRIECTORY_TEMP + "/" +  rand.nextInt() +".mp3";
            File mOutputFile = new File(destinationOfCroppedTrack);
            if (mOutputFile.exists()) {
                mOutputFile.delete();
            }

            CheapSoundFile soundFile = CheapSoundFile.create(
                    inputMusicFile,
                    listener);

            int sampleRate = soundFile.getSampleRate();
            int samplesPerFrame = soundFile.getSamplesPerFrame();
            // Milliseconds become whole seconds by integer division before conversion. For
            // example, mStartPOS 12500 with a 20000 ms movie crops from second 12 to second 32
            // (32500 / 1000).
            int startFrame = Util.secondsToFrames(
                    Music_Activity.mStartPOS / 1000,
                    sampleRate,
                    samplesPerFrame);
            int endFrame = Util.secondsToFrames(
                    (Music_Activity.mStartPOS + PhotoMovie.mMovieDuration)/1000,
                    sampleRate,
                    samplesPerFrame);
            // Length in frames, which WriteFile takes as the count that follows startFrame.
            int duration = endFrame - startFrame;

            soundFile.WriteFile(mOutputFile, startFrame, duration);
            long fileSize = new File(destinationOfCroppedTrack).length();
            String mime = "audio/mpeg";

            // The name built above ends in .mp3, so mime stays audio/mpeg here.
            if (destinationOfCroppedTrack.endsWith(".m4a")) {
                mime = "audio/mp4a-latm";
            } else if (destinationOfCroppedTrack.endsWith(".wav")) {
                mime = "audio/wav";
            }

            // Create the database record, pointing to the existing file path
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, destinationOfCroppedTrack);
            values.put(MediaStore.MediaColumns.TITLE, "Tmp");
            values.put(MediaStore.MediaColumns.SIZE, fileSize);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.Audio.Media.ARTIST, "TEST");
            // Converts frames back to milliseconds. The long cast comes before the multiply, so
            // 2000 frames * 1152 * 1000 (2.304e9) does not overflow an int. With 1000 frames of
            // 1152 samples at 44100 Hz: 1152000000 / 44100 = 26122 ms.
            values.put(MediaStore.Audio.Media.DURATION, (long) duration * samplesPerFrame * 1000 / sampleRate);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationOfCroppedTrack);

            // saveVideo passes this path to the recorder, and the success paths delete the file
            // afterwards.
            selectedMusicFileName = destinationOfCroppedTrack;

            // The new content Uri is kept in newUri for runnableForProgress and also in
            // Utils.cropped_uri.
            newUri = mDemoView.getActivity().getContentResolver().insert(uri,values);
            cropped_uri = newUri;

            handler.postDelayed(runnableForProgress,100);

            selected_music = -1;

        } catch (Exception e) {
            // Any exception thrown in the block ends here with a toast. Static fields assigned
            // earlier in the try keep their new values.
            e.printStackTrace();
            Toast.makeText(mDemoView.getActivity(),"UnSupported file Please Select Again",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDurationChanged(float time) {
        // Converts seconds per photo to milliseconds, e.g. 2.5 gives 2500, dropping fractions
        // below 1 ms. Bitmaps are reloaded and the player paused only when DemoActivity.uri is
        // set.
        PhotoMovieFactory.EACH_FRAME_DURATION = (int) (time * 1000);
        if(DemoActivity.uri != null) {
            new DemoActivity.LoadBitmap().execute(DemoActivity.uri);
            onMoviedPaused();
        }
    }

    @Override
    public void onTransferSelect(TransferItem item) {

        // Stored before VideoReset, which reads it to build the new movie.
        mMovieType = item.type;
        VideoReset();

    }

    /**
     * Needs mPhotoMovie from an earlier onPhotoPick. It stops the player, builds a new movie from
     * the same photos with mMovieType, and reapplies any stored music Uri to the new data source.
     * Once prepared, it starts playback on the UI thread and hides the play button.
     */
    public void VideoReset(){
        // resetting data
        mPhotoMoviePlayer.stop();
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        if (mMusicUri != null) mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), mMusicUri);
        PhotoMoviePlayer.OnPreparedListener onPreparedListener = new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer photoMoviePlayer, float rate) {
            }

            @Override
            public void onPrepared(PhotoMoviePlayer photoMoviePlayer, int width, int height) {
                mDemoView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoMoviePlayer.start();
                        Log.d("onPrepare","VideoStarted");
                        DemoActivity.playPause.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(PhotoMoviePlayer photoMoviePlayer) {
                MLog.i("onPrepare", "onPrepare error");
            }
        };
        mPhotoMoviePlayer.setOnPreparedListener(onPreparedListener);
        mPhotoMoviePlayer.prepare();
    }

    public void setMusic(Uri audioFileUri){
        mMusicUri = audioFileUri;
        mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), mMusicUri);
    }

    /**
     * Unlike the Uri overload, this also stores the path in selectedMusicFileName, which saveVideo
     * passes to the recorder.
     */
    public void setMusic(String audioFileUri){
        mMusicUri = Uri.parse(audioFileUri);
        selectedMusicFileName = audioFileUri;
        mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), Uri.parse(audioFileUri));
    }

    public void saveVideo() {


        // Set to true so the recording opens the preview when done, unless onPause clears it
        // first.
        isNotPaused = true;

        mPhotoMoviePlayer.pause();

        final ProgressDialog progressDialog = new ProgressDialog(mDemoView.getActivity());
        progressDialog.setMessage("Preparing video...");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        final GLMovieRecorder movieRecorder = new GLMovieRecorder(mDemoView.getActivity());
        final File recordFile = initVideoFile();
        if (!recordFile.exists()) {
            recordFile.getParentFile().mkdirs();
        }
        final GLTextureView glView = mDemoView.getGLView();
        // The pixel count picks the bit rate: 1080x1920 = 2073600 > 1500000 gives 8000000, while
        // 720x1280 = 921600 gives 4000000.
        int videoBitRate = glView.getWidth() * glView.getHeight() > 1500000 ? 8000000 : 4000000;
        movieRecorder.configOutput(glView.getWidth(), glView.getHeight(), videoBitRate, 25, 1, recordFile.getAbsolutePath());
        // The recording gets its own movie and renderer, with the preview's filter copied, so the
        // paused preview is left as it is.
        PhotoMovie photoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        GLSurfaceMovieRenderer movieRenderer = new GLSurfaceMovieRenderer();
        movieRenderer.setMovieFilter(mMovieRenderer.getMovieFilter());
        movieRenderer.setPhotoMovie(photoMovie);
        movieRecorder.setDataSource(movieRenderer);
        movieRecorder.setMusic(selectedMusicFileName);
        movieRecorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordProgress(int curTime, int totalTime) {
                // Divides as float before scaling: 3000 of 12000 ms gives 0.25 * 100 = 25.
                progressDialog.setProgress((int) (((float) curTime / totalTime) * 100));


                DemoActivity.recordInProgress = true;

            }

            @Override
            public void onRecordFinish(boolean success) {
                progressDialog.dismiss();
                // Stored for both outcomes; onResume uses it only once videoCreated is true.
                outputFile = recordFile;

                if (success) {
                    DemoActivity.recordInProgress = false;
                    videoCreated = true;

                    // When paused, navigation waits for onResume, which repeats these same steps.
                    if(isNotPaused){
                        Intent intent = new Intent(mDemoView.getActivity(),Preview_Activity.class);
                        DemoActivity.mWakeLock.release();
                        if(selectedMusicFileName!=null) {
                            File mOutputFile = new File(selectedMusicFileName);
                            if (mOutputFile.exists()) {
                                mOutputFile.delete();
                            }
                        }


                        File dir = new File(Environment.getExternalStorageDirectory()+"/"+mDemoView.getActivity().getString(R.string.app_dir)+"/.Utils");
                        // Removes the hidden .Utils folder under the app directory, children
                        // first.
                        deleteRecursive(dir);


                        intent.putExtra("final_video",outputFile.getAbsolutePath());
                        mDemoView.getActivity().overridePendingTransition(R.anim.left_exit, R.anim.left_enter);
                        mDemoView.getActivity().startActivity(intent);
                        mDemoView.getActivity().finish();
                    }
                } else {
                    DemoActivity.mWakeLock.release();
                    Toast.makeText(mDemoView.getActivity().getApplicationContext(), "record error!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Creates Utils.APP_DRIECTORY if needed and names the file from the current time as
     * yyyy_MM_dd_HH_mm_ss.
     */
    private File initVideoFile() {

        File mDirectory = new File(Utils.APP_DRIECTORY);
        if(!mDirectory.exists())
            mDirectory.mkdirs();
        return new File(Utils.APP_DRIECTORY, String.format("photo_movie_%s.mp4",
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis())));
    }

    public void onPause(){
        mPhotoMoviePlayer.pause();
        // Makes a recording that finishes from now on leave navigation to onResume.
        isNotPaused = false;
    }

    public void onResume(){
            // A save still running navigates itself once it finishes.
            isNotPaused = true;
            if (videoCreated && outputFile!=null) {
                Intent intent = new Intent(mDemoView.getActivity(), Preview_Activity.class);
                DemoActivity.mWakeLock.release();
                if (selectedMusicFileName != null) {
                    File mOutputFile = new File(selectedMusicFileName);
                    if (mOutputFile.exists()) {
                        mOutputFile.delete();
                    }
                }

                File dir = new File(Environment.getExternalStorageDirectory() + "/" + mDemoView.getActivity().getString(R.string.app_dir) + "/.Utils");
                deleteRecursive(dir);

                intent.putExtra("final_video", outputFile.getAbsolutePath());
                mDemoView.getActivity().overridePendingTransition(R.anim.left_exit, R.anim.left_enter);
                mDemoView.getActivity().startActivity(intent);
                mDemoView.getActivity().finish();
                // Cleared so a later resume does not open the preview again.
                videoCreated = false;
            }
    }

    void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete removes a directory only when it is empty; plain
        // files and empty folders are deleted directly.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }


    public void onPhotoPick(ArrayList<String> photos){
        List<PhotoData> photoDatas = new ArrayList<>(photos.size());

        // With fewer than two paths, a toast is shown and the Activity is finished without
        // building a movie.
        if(photos.size()<2){
            Toast.makeText(mDemoView.getActivity(),mDemoView.getActivity().getString(R.string.select_min_image),Toast.LENGTH_SHORT).show();
            mDemoView.getActivity().finish();
        }else{
            for (String path : photos) {
                photoDatas.add(new SimplePhotoData(mDemoView.getActivity(), path, 2));
            }

            PhotoSource photoSource = new PhotoSource(photoDatas);
            if (mPhotoMoviePlayer == null) {
                startPlay(photoSource);
            }else{

                // resetting data
                mPhotoMoviePlayer.stop();
                // Uses the type at the transfer view's checked index rather than mMovieType, so
                // the order of the transfer list matters here.
                mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, items.get(MovieTransferView.mCheckIndex).type);
                mPhotoMoviePlayer.setDataSource(mPhotoMovie);
                if (mMusicUri != null) mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), mMusicUri);
                PhotoMoviePlayer.OnPreparedListener onPreparedListener = new PhotoMoviePlayer.OnPreparedListener() {
                    @Override
                    public void onPreparing(PhotoMoviePlayer photoMoviePlayer, float rate) {
                    }

                    @Override
                    public void onPrepared(PhotoMoviePlayer photoMoviePlayer, int width, int height) {
                        mDemoView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Moves to 100 once prepared but leaves playback unstarted.
                                mPhotoMoviePlayer.seekTo(100);
                            }
                        });
                    }

                    @Override
                    public void onError(PhotoMoviePlayer photoMoviePlayer) {
                        MLog.i("onPrepare", "onPrepare error");
                    }
                };
                mPhotoMoviePlayer.setOnPreparedListener(onPreparedListener);
                mPhotoMoviePlayer.prepare();
            }
        }

    }
}
