/*
 * Unit tests of KSEConfig in the test JVM, against the config.json beside SOUNDS_DIR. The tests
 * share the static config that get() returns, which the first two tests reload; the removal test
 * adds to it without loading first.
 */
package com.altelix.kse.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class KSEConfigTest {
    private static final Path FILE = KSEConfig.SOUNDS_DIR.resolveSibling("config.json");

    @Test
    void missingEmptyOrMalformedFileGivesDefaults() throws IOException {
        // null stands for no file: it is deleted and not rewritten.
        for (String content : new String[] {null, "", "{ not json"}) {
            Files.deleteIfExists(FILE);
            if (content != null) Files.writeString(FILE, content);
            KSEConfig.load();
            KSEConfig cfg = KSEConfig.get();
            assertTrue(cfg.playOnKeyboard && cfg.playOnMouse && cfg.selectedSoundId.isEmpty() && cfg.volume == 1f);
            assertNotNull(cfg.customSounds);
        }
    }

    @Test
    void addCustomSoundCopiesTheFileUnderARandomId() throws IOException {
        KSEConfig.load();
        for (String name : new String[] {"click.ogg", "noext"}) {
            Path source = Files.writeString(KSEConfig.SOUNDS_DIR.resolveSibling(name), name);
            String id = KSEConfig.get().addCustomSound("My " + name, source);
            assertTrue(id.matches("custom_[0-9a-f]{8}"), id);
            // A source without an extension is stored as .wav; otherwise its extension is kept.
            Path copy = KSEConfig.SOUNDS_DIR.resolve(id + (name.equals("noext") ? ".wav" : ".ogg"));
            assertEquals(name, Files.readString(copy));
            SoundEntry entry = KSEConfig.get().customSounds.get(KSEConfig.get().customSounds.size() - 1);
            // The entry is appended last, with filePath the copy's path.
            assertEquals("My " + name + copy, entry.customName + entry.filePath);
        }
    }

    @Test
    void removeCustomSoundClearsOnlyAMatchingSelection() {
        KSEConfig cfg = KSEConfig.get();
        cfg.customSounds.add(SoundEntry.custom("custom_a", "A", "a.wav"));
        cfg.customSounds.add(SoundEntry.custom("custom_b", "B", "b.wav"));
        cfg.selectedSoundId = "custom_b";
        // Removing another sound leaves the selection; removing the selected one empties it.
        cfg.removeCustomSound("custom_a");
        assertEquals("custom_b", cfg.selectedSoundId);
        cfg.removeCustomSound("custom_b");
        assertEquals("", cfg.selectedSoundId);
    }
}
