/*
 * Loads a whole MP3 file into memory and indexes its audio frames so that a range of them can be
 * written out unchanged. The constructor skips a leading ID3v2 tag, then scans for valid Layer III
 * frame headers and records each frame's offset and length. The first frame fixes the sample rate
 * and the samples per frame, and WriteFile copies a run of the indexed frames into a new file.
 */
package com.belverex.photomovie.sample.trimmer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheapMP3 extends CheapSoundFile {

    /**
     * Shared across instances: false while WriteFile runs, true once it completes, and left false
     * if writing throws.
     */
    public static boolean processFinish;

    /**
     * Bitrates in kbps by the header's 4-bit index; V1 serves MPEG1, V2 serves MPEG2 and 2.5.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES_V1 = {44100, 48000, 32000};

    private final byte[] data;
    /**
     * Each entry is {offset, length} in data.
     */
    private final List<int[]> frames = new ArrayList<>();
    private int sampleRate;
    private int samplesPerFrame;
    private int headerRate;
    private boolean headerMpeg1;

    CheapMP3(File file, ProgressListener listener) throws IOException {
        data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag size is four 7-bit bytes, plus the 10-byte header, plus 10 more when the
            // footer flag is set: size bytes 00 00 02 01 give 257, so scanning starts at 267.
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        while (pos + 4 <= data.length) {
            int length = frameLength(pos);
            // Not a frame here, or one cut off by the end of the file: move on one byte and test
            // again.
            if (length == 0 || pos + length > data.length) {
                pos++;
                continue;
            }
            if (frames.isEmpty()) {
                sampleRate = headerRate;
                samplesPerFrame = headerMpeg1 ? 1152 : 576;
            }
            frames.add(new int[]{pos, length});
            pos += length;
            // A false return from the listener stops scanning but keeps the frames found so far.
            if (!listener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("No MP3 frames in " + file);
        }
    }

    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xFF;
        int b2 = data[pos + 2] & 0xFF;
        if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || (b1 & 0x06) != 0x02) {
            return 0;
        }
        // version bits: 3 = MPEG1, 2 = MPEG2, 0 = MPEG2.5, 1 = reserved
        int version = (b1 >> 3) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        headerMpeg1 = version == 3;
        // MPEG2 halves and MPEG2.5 quarters the base rate, so index 0 gives 44100, 22050 or 11025.
        headerRate = RATES_V1[rateIndex] >> (headerMpeg1 ? 0 : version == 2 ? 1 : 2);
        int bitrate = (headerMpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        // Padding adds one byte: MPEG1 at 128 kbps and 44100 Hz gives 144 * 128000 / 44100 = 417,
        // or 418 when padded.
        return (headerMpeg1 ? 144 : 72) * bitrate / headerRate + ((b2 >> 1) & 1);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    @Override
    public void WriteFile(File out, int startFrame, int numFrames) throws IOException {
        processFinish = false;
        FileOutputStream os = new FileOutputStream(out);
        try {
            // Frames past the end are dropped, so a range that runs over writes only the frames
            // that exist.
            for (int i = startFrame; i < Math.min(startFrame + numFrames, frames.size()); i++) {
                os.write(data, frames.get(i)[0], frames.get(i)[1]);
            }
        } finally {
            os.close();
        }
        processFinish = true;
    }
}
