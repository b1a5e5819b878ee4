/*
 * Plays a short click sound chosen from a fixed set of bundled WAV resources plus user-added files
 * listed in the config. The keyboard and mouse entry points check their config flags, then
 * playSelected looks up the selected id across both lists and passes the entry and the configured
 * volume to play. play opens a classpath resource or a file, converts the audio to 16-bit signed
 * PCM when Java Sound supports it, loads it into a new Clip, sets the gain and starts it. The clip
 * closes itself when it stops, and any load or playback failure silently skips the sound.
 */
package com.altelix.kse.sound;

import com.altelix.kse.config.KSEConfig;
import com.altelix.kse.config.SoundEntry;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Логика воспроизведения звуков.
 * Встроенные звуки: WAV через Java Sound API.
 * Кастомные файлы: пытаемся проиграть, если формат поддерживается.
 */
public class SoundPlayer {

    /**
     * Filled once by the static block below. These entries come before custom ones in the lookup,
     * so a custom sound that reuses a builtin id is never returned by findById.
     */
    public static final List<SoundEntry> BUILTIN_SOUNDS = new ArrayList<>();

    static {
        BUILTIN_SOUNDS.add(SoundEntry.builtin("Creamy_Keyboard", "kse.sound.Creamy_Keyboard", "/assets/kse/sounds/Creamy_Keyboard.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("click1", "kse.sound.click1", "/assets/kse/sounds/click1.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("click2", "kse.sound.click2", "/assets/kse/sounds/click2.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("mechanical", "kse.sound.mechanical", "/assets/kse/sounds/mechanical.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("soft_pop", "kse.sound.soft_pop", "/assets/kse/sounds/soft_pop.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("asmr_tap1", "kse.sound.asmr_tap1", "/assets/kse/sounds/asmr_tap1.wav"));
        BUILTIN_SOUNDS.add(SoundEntry.builtin("asmr_tap2", "kse.sound.asmr_tap2", "/assets/kse/sounds/asmr_tap2.wav"));
    }

    public static List<SoundEntry> getAllSounds() {
        // Builds a new list on every call, with builtins first and custom sounds after them in
        // config order, so callers can add to the result without changing BUILTIN_SOUNDS.
        List<SoundEntry> all = new ArrayList<>(BUILTIN_SOUNDS);
        all.addAll(KSEConfig.get().customSounds);
        return all;
    }

    /**
     * Linear scan over getAllSounds that returns the first entry whose id matches, or null when no
     * entry matches.
     */
    public static SoundEntry findById(String id) {
        for (SoundEntry s : getAllSounds())
            if (s.id.equals(id)) return s;
        return null;
    }

    public static void playKeyboardIfEnabled() {
        if (KSEConfig.get().playOnKeyboard) playSelected();
    }

    public static void playMouseIfEnabled() {
        if (KSEConfig.get().playOnMouse) playSelected();
    }

    public static void playSelected() {
        KSEConfig cfg = KSEConfig.get();
        // A null or empty selection plays nothing, and so does an id that matches no entry.
        if (cfg.selectedSoundId == null || cfg.selectedSoundId.isEmpty()) return;
        SoundEntry entry = findById(cfg.selectedSoundId);
        if (entry != null) play(entry, cfg.volume);
    }

    public static void play(SoundEntry entry, float volume) {
        try {
            InputStream rawStream;
            if (entry.builtin) {
                rawStream = SoundPlayer.class.getResourceAsStream(entry.resourcePath);
                if (rawStream == null) return;
            } else {
                Path path = Path.of(entry.filePath);
                // A custom file that was deleted after being added is skipped quietly instead of
                // raising an error.
                if (!Files.exists(path)) return;
                rawStream = Files.newInputStream(path);
            }

            // The raw stream is closed once the clip has started, which is fine because the clip
            // reads all of its data during open.
            try (rawStream) {
                // BufferedInputStream нужен для mark/reset при определении формата файла.
                AudioInputStream rawAudioStream = AudioSystem.getAudioInputStream(new BufferedInputStream(rawStream));
                AudioInputStream audioStream = toPlayablePcm(rawAudioStream);

                Clip clip = AudioSystem.getClip();
                clip.open(audioStream);
                // Clip.open has already loaded the whole stream into memory, so the audio stream
                // can be closed at once.
                audioStream.close();

                applyVolume(clip, volume);

                // Each call creates a new Clip, and closing it on STOP frees its line after
                // playback, so repeated key presses do not pile up open lines.
                clip.addLineListener(event -> {
                    if (event.getType() == LineEvent.Type.STOP) clip.close();
                });

                clip.start();
            }

        } catch (UnsupportedAudioFileException e) {
        } catch (IOException e) {
        } catch (LineUnavailableException e) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Signed PCM is returned as is. Any other encoding is converted to 16-bit little-endian signed
     * PCM with the source's sample rate and channel count, or 44100 Hz and 2 channels when the
     * source does not give them. The frame size is channels times 2 bytes, so stereo gives 4. If
     * conversion is unsupported, the original stream is returned and any resulting open error is
     * caught in play.
     */
    private static AudioInputStream toPlayablePcm(AudioInputStream sourceStream) {
        AudioFormat sourceFormat = sourceStream.getFormat();
        if (sourceFormat.getEncoding() == AudioFormat.Encoding.PCM_SIGNED) {
            return sourceStream;
        }

        AudioFormat pcmFormat = new AudioFormat(
                AudioFormat.Encoding.PCM_SIGNED,
                sourceFormat.getSampleRate() > 0 ? sourceFormat.getSampleRate() : 44100,
                16,
                sourceFormat.getChannels() > 0 ? sourceFormat.getChannels() : 2,
                (sourceFormat.getChannels() > 0 ? sourceFormat.getChannels() : 2) * 2,
                sourceFormat.getSampleRate() > 0 ? sourceFormat.getSampleRate() : 44100,
                false
        );

        if (AudioSystem.isConversionSupported(pcmFormat, sourceFormat)) {
            return AudioSystem.getAudioInputStream(pcmFormat, sourceStream);
        }

        return sourceStream;
    }

    /**
     * Устанавливает громкость (0.0-1.0) через FloatControl.Type.MASTER_GAIN.
     * Формула: dB = 20 * log10(volume).
     */
    private static void applyVolume(Clip clip, float volume) {
        try {
            if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                // The lower bound of 0.0001 keeps log10 away from zero. For example, 0.5 becomes
                // about -6.02 dB and 0 becomes -80 dB, which is then limited to the control's
                // minimum; values above 1 give 0 dB.
                float clamped = Math.max(0.0001f, Math.min(1.0f, volume));
                float dB = (float)(Math.log10(clamped) * 20.0);
                float min = gain.getMinimum();
                float max = gain.getMaximum();
                gain.setValue(Math.max(min, Math.min(max, dB)));
            }
        } catch (Exception ignored) {
        }
    }
}
