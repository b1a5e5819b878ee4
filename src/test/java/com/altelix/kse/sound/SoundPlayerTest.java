package com.altelix.kse.sound;

import static org.junit.jupiter.api.Assertions.*;

import com.altelix.kse.config.KSEConfig;
import com.altelix.kse.config.SoundEntry;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.sound.sampled.*;
import org.junit.jupiter.api.Test;

class SoundPlayerTest {
    private static final Path DIR = KSEConfig.SOUNDS_DIR.getParent();
    private static final SoundEntry CLICK = SoundPlayer.BUILTIN_SOUNDS.get(1);

    /** What the stand-in sound device printed while the sound played. */
    private static String played(SoundEntry entry, float volume) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        SoundPlayer.play(entry, volume);
        System.setOut(out);
        return printed.toString();
    }

    private static String playedAu(AudioFormat format) throws Exception {
        Path au = Files.createDirectories(DIR).resolve("sound.au");
        // The frame count is 800 over the frame size: 800 frames for 8-bit mono u-law, 266 for
        // 24-bit mono.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800 / format.getFrameSize()),
                AudioFileFormat.Type.AU, au.toFile());
        return played(SoundEntry.custom("a", "A", au.toString()), 1f);
    }

    @Test
    void builtinsComeFirstAndWinOverACustomSoundWithTheSameId() {
        KSEConfig.load();
        KSEConfig.get().customSounds.add(SoundEntry.custom("click1", "Mine", "x.wav"));
        assertEquals("Creamy_Keyboard", SoundPlayer.getAllSounds().get(0).id);
        // Seven built-ins come first, so the added custom sound is at index 7.
        assertEquals("Mine", SoundPlayer.getAllSounds().get(7).customName);
        assertTrue(SoundPlayer.findById("click1").builtin);
    }

    @Test
    void everyBuiltinSoundPlays() {
        for (SoundEntry entry : SoundPlayer.BUILTIN_SOUNDS)
            assertTrue(played(entry, 1f).startsWith("sound device: 2205 frames"));
    }

    @Test
    void volumeSetsTheGainInDecibels() {
        // Gain is 20 log10(volume): 1 gives 0 dB and 0.5 gives -6.02; 0 stops at -80 dB rather
        // than minus infinity, and 3 is held at 0 dB.
        assertTrue(played(CLICK, 1f).endsWith("gain 0.00 dB\n"));
        assertTrue(played(CLICK, 0.5f).endsWith("gain -6.02 dB\n"));
        assertTrue(played(CLICK, 0f).endsWith("gain -80.00 dB\n"));
        assertTrue(played(CLICK, 3f).endsWith("gain 0.00 dB\n"));
    }

    @Test
    void nonPcmFileIsConvertedTo16BitPcm() throws Exception {
        assertTrue(playedAu(new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false))
                .startsWith("sound device: 800 frames, PCM_SIGNED 8000.0 Hz, 16 bit"));
    }

    @Test
    void unplayableOrMissingFilePlaysNothingAndIsClosed() throws Exception {
        Path text = Files.writeString(Files.createDirectories(DIR).resolve("text.wav"), "not a sound");
        // Open file descriptors, counted through /proc/self/fd (Linux only), must match after the
        // three plays, showing each stream was closed.
        int open = new File("/proc/self/fd").list().length;
        assertEquals("", played(SoundEntry.custom("t", "T", text.toString()), 1f)
                + playedAu(new AudioFormat(8000, 24, 1, true, true))
                + played(SoundEntry.custom("m", "M", DIR.resolve("missing.wav").toString()), 1f));
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
