/*
 * Copies the app's bundled asset tree into its app-specific external files directory once the
 * service is started, then stops itself. Copying runs on a separate thread, and doCopy walks the
 * asset folders recursively, creating matching directories and streaming each file through
 * copyAndClose and copyFile. Binding returns null, so the service is only started, never bound.
 * walkdir recurses over a directory on disk and does not touch the copy.
 */
package com.belverex.photomovie.sample.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveToInternal extends Service {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void doCopyAssets() throws IOException {
        // getExternalFilesDir returns null when the storage isn't available; the IOException then
        // reaches the worker thread, which prints it and stops the service.
        File outDir = getExternalFilesDir(null);
        if (outDir == null) {
            throw new IOException("shared storage is unavailable");
        }
        // An empty name lists the asset root, and the output tree mirrors it under outDir.
        doCopy("", outDir.getPath());
    }

    @SuppressLint("NewApi")
    private void doCopy(String dirName, String outPath) throws IOException {
        AssetManager am = getAssets();

        String[] srcFiles = am.list(dirName);

        for (String srcFileName : srcFiles) {

            String outFileName = outPath + File.separator + srcFileName;
            String inFileName = dirName + File.separator + srcFileName;
            // Root entries take no leading separator, so "a.mp3" is opened as "a.mp3" and not
            // "/a.mp3"; nested ones become, for example, "music/a.mp3".
            if(dirName.equals("")) {
                inFileName = srcFileName;
            }
            // Opening a directory as an asset fails, so an asset that can't be opened is treated
            // as a subdirectory: it is created and recursed into. A file that fails to copy is
            // removed and the error passed on.
            InputStream inputStream = null;
            try {
                inputStream = am.open(inFileName);
                // Parent folders are created so the output stream can open the target file.
                new File(outFileName).getParentFile().mkdirs();
                copyAndClose(inputStream, new FileOutputStream(outFileName));
            } catch (IOException e) {
                closeQuietly(inputStream);
                // A non-null stream means the open worked and the copy failed, so the partial file
                // is removed and the error passed on.
                if (inputStream != null) {
                    new File(outFileName).delete();
                    throw e;
                }
                new File(outFileName).mkdir();
                doCopy(inFileName, outFileName);
            }


        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first; listFiles returns null for a non-directory or an unreadable one,
     * which ends that branch.
     */
    public void walkdir(File dir) {
        File listFile[] = dir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    if(listFile[i].getName().endsWith(".mp3")) {

                    }
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void copyAndClose(InputStream input, OutputStream output)
            throws IOException {

        // Both streams are closed even when copying throws.
        try {
            copyFile(input, output);
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * onStartCommand runs on the main thread, so the copy runs on its own thread, which stops the
     * service when it ends. START_REDELIVER_INTENT restarts the service after a kill and copies
     * again, overwriting files.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        (new Thread(                       new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            try {
                                doCopyAssets();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // stopSelf(startId) stops the service only if no later start has
                            // arrived, so a copy started later keeps it running.
                            stopSelf(startId);
                        }
                    }
        )).start();

        return START_REDELIVER_INTENT;
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks and writes only the bytes read, so 2500 bytes go out as 1024,
        // 1024 and 452.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }



}
