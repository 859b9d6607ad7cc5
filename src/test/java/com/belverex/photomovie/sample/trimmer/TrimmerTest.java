/*
 * Builds small MP3 files from real MPEG audio frame headers in a JUnit temporary folder and checks
 * what CheapSoundFile.create reads from them and which bytes WriteFile copies out. frames() makes
 * the audio, file() stores it behind an optional prefix, and cut() writes a frame range and reads
 * the bytes back. The static CheapMP3.processFinish flag outlives each call, so a test sets it to
 * the opposite of the expected outcome before the write it checks.
 */
package com.belverex.photomovie.sample.trimmer;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrimmerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CheapSoundFile.ProgressListener listener = fraction -> true;

    // n frames, every odd one padded, payload zero but for the frame's index
    private static byte[] frames(int b1, int b2, int length, int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            // Odd frames get one more byte, so frame k starts at k times length plus the number of
            // odd frames before it.
            byte[] f = new byte[length + i % 2];
            f[0] = (byte) 0xFF;
            f[1] = (byte) b1;
            // Bit 1 of the third header byte is the MPEG padding bit, which accounts for the extra
            // byte.
            f[2] = (byte) (b2 | (i % 2) << 1);
            f[4] = (byte) i;
            out.write(f, 0, f.length);
        }
        return out.toByteArray();
    }

    private File file(String name, byte[]... parts) throws IOException {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (byte[] p : parts) {
                out.write(p);
            }
        }
        return f;
    }

    /**
     * Every call writes the same cut.mp3 in the folder's root, so each result is read back before
     * the next cut.
     */
    private byte[] cut(CheapSoundFile sound, int start, int n) throws IOException {
        File out = new File(tmp.getRoot(), "cut.mp3");
        sound.WriteFile(out, start, n);
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void mpeg1BehindId3TagCutsChosenFrames() throws Exception {
        // the tag holds a 48 kHz header that only a skipped tag leaves unread
        byte[] id3 = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 8, (byte) 0xFF, (byte) 0xFB, (byte) 0xE4, 0, 0, 0, 0, 0};
        // 0xFB 0x90 is MPEG-1 Layer III at 128 kbps and 44.1 kHz: 144 × 128000 / 44100 = 417
        // bytes, 418 when padded, so frames start at 0, 417, 835, 1252, 1670 and 2087.
        byte[] audio = frames(0xFB, 0x90, 417, 6);
        CheapSoundFile sound = CheapSoundFile.create(file("a.mp3", id3, audio).getPath(), listener);
        assertEquals(44100, sound.getSampleRate());
        assertEquals(1152, sound.getSamplesPerFrame());
        // Cleared first, to show that this WriteFile call is the one that sets it.
        CheapMP3.processFinish = false;
        // Frames 1 to 3 span 417 to 1670 of the audio alone, so no byte of the tag may reach the
        // cut.
        assertArrayEquals(Arrays.copyOfRange(audio, 417, 417 + 418 + 417 + 418), cut(sound, 1, 3));
        assertTrue(CheapMP3.processFinish);
        // Five frames from frame 4 when only six exist gives frames 4 and 5: from 4 × 417 + 2
        // padding bytes to the end.
        assertArrayEquals(Arrays.copyOfRange(audio, 4 * 417 + 2, audio.length), cut(sound, 4, 5));
    }

    @Test
    public void mpeg2AfterJunkReadsRateAndFrames() throws Exception {
        // 0xF3 0x80 is MPEG-2 Layer III at 64 kbps and 22.05 kHz: 72 × 64000 / 22050 = 208 bytes,
        // 209 padded, so frames 2 and 3 span 417 to 834.
        byte[] audio = frames(0xF3, 0x80, 208, 4);
        CheapSoundFile sound = CheapSoundFile.create(file("b.mp3", new byte[]{1, 2, 3}, audio).getPath(), listener);
        assertEquals(22050, sound.getSampleRate());
        assertEquals(576, sound.getSamplesPerFrame());
        assertArrayEquals(Arrays.copyOfRange(audio, 417, 834), cut(sound, 2, 2));
    }

    @Test
    public void noMp3OrFailedWriteThrows() throws Exception {
        byte[] audio = frames(0xFB, 0x90, 417, 2);
        // The .wav name holds valid frames yet must be refused; 500 zero bytes hold no frame sync
        // at all.
        for (File f : new File[]{file("a.wav", audio), file("c.mp3", new byte[500])}) {
            try {
                CheapSoundFile.create(f.getPath(), listener);
                fail(f.getName());
            } catch (IOException expected) {
            }
        }
        CheapSoundFile sound = CheapSoundFile.create(file("d.mp3", audio).getPath(), listener);
        CheapMP3.processFinish = true;
        try {
            // The folder's root is a directory, so the write fails, and the flag set true
            // beforehand must come back false.
            sound.WriteFile(tmp.getRoot(), 0, 1);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(CheapMP3.processFinish);
    }
}
