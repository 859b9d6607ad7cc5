// Stand-in for the photo movie library's video encoder (MediaCodec + muxer): steps through the
// renderer's movie at the frame rate and creates the output file; no video is encoded.
package record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belverex.photomovie.render.GLSurfaceMovieRenderer;

import java.io.File;
import java.io.IOException;

public class GLMovieRecorder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GLSurfaceMovieRenderer mRenderer;
    private int mFrameRate;
    private String mPath;

    public GLMovieRecorder(Context context) {
    }

    /**
     * Width, height, bit rate and key-frame interval are dropped here; the library's recorder sets
     * up its encoder with them.
     */
    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String path) {
        mFrameRate = frameRate;
        mPath = path;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The path is ignored, while the library's recorder adds this music to the output video.
     */
    public void setMusic(String path) {
    }

    public void startRecord(final OnRecordListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int total = mRenderer.getPhotoMovie().getDuration();
                for (int time = 0; time <= total; time += 1000 / mFrameRate) {
                    mRenderer.drawMovieFrame(time);
                    listener.onRecordProgress(time, total);
                }
                File file = new File(mPath);
                boolean created;
                try {
                    file.createNewFile();
                    created = file.exists();
                } catch (IOException e) {
                    created = false;
                }
                final boolean success = created;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(success);
                    }
                });
            }
        }, "GLMovieRecorder").start();
    }

    public interface OnRecordListener {
        void onRecordProgress(int curTime, int totalTime);

        void onRecordFinish(boolean success);
    }
}
