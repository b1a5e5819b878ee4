/*
 * Holds the mod's settings as one lazily created shared instance, which Gson reads from and writes
 * to a pretty-printed JSON file under the loader's config directory. load replaces that instance
 * wholesale, and get triggers load on first use. save always serialises whatever get returns.
 * Custom sounds are copied into a sounds folder beside the file under a generated id, and each add
 * or remove saves straight away.
 */
package com.altelix.kse.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class KSEConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR  = FabricLoader.getInstance().getConfigDir().resolve("kse");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("config.json");
    public  static final Path SOUNDS_DIR  = CONFIG_DIR.resolve("sounds");

    /**
     * Gson fills these public fields by name through the implicit no-arg constructor, so a key
     * missing from the file keeps the default shown here.
     */
    public boolean         playOnKeyboard = true;
    public boolean         playOnMouse    = true;
    public String          selectedSoundId = "";   // empty = none selected
    public float           volume          = 1.0f;
    public List<SoundEntry> customSounds   = new ArrayList<>();

    // ── singleton ────────────────────────────────────────────────────────────

    private static KSEConfig instance;

    public static KSEConfig get() {
        if (instance == null) load();
        return instance;
    }

    /**
     * Directory creation errors are swallowed, so a failure here only shows up later as an ignored
     * read or write error.
     */
    public static void load() {
        try {
            Files.createDirectories(CONFIG_DIR);
            Files.createDirectories(SOUNDS_DIR);
        } catch (IOException ignored) {}

        KSEConfig loaded = null;
        if (Files.exists(CONFIG_FILE)) {
            try (Reader r = Files.newBufferedReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
                loaded = GSON.fromJson(r, KSEConfig.class);
            } catch (IOException | JsonSyntaxException ignored) {}
        }
        // A missing file, an empty file (fromJson returns null), an I/O error or malformed JSON
        // all fall back to defaults.
        instance = loaded != null ? loaded : new KSEConfig();
        // Guarantee list is never null after deserialization
        if (instance.customSounds == null) instance.customSounds = new ArrayList<>();
    }

    public static void save() {
        try (Writer w = Files.newBufferedWriter(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // Calling get() runs load on first use, which creates the directory before the writer
            // opens the file.
            GSON.toJson(get(), w);
        } catch (IOException ignored) {}
    }

    /** Copies the given sound file to the sounds dir and registers it. Returns new entry ID. */
    public String addCustomSound(String name, Path sourceFile) throws IOException {
        // The id is "custom_" plus the first 8 characters of a random UUID, for example
        // "custom_3f9a1c2e", and the copied file takes the same stem.
        String id = "custom_" + UUID.randomUUID().toString().substring(0, 8);
        String ext = getExtension(sourceFile.toString());
        Path dest = SOUNDS_DIR.resolve(id + "." + ext);
        Files.createDirectories(SOUNDS_DIR);
        Files.copy(sourceFile, dest, StandardCopyOption.REPLACE_EXISTING);

        // The entry is added only after the copy succeeds, so a failed copy throws and leaves the
        // list unchanged.
        customSounds.add(SoundEntry.custom(id, name, dest.toString()));
        // save writes the shared instance from get(), so this persists the change only when called
        // on that instance.
        save();
        return id;
    }

    public void removeCustomSound(String id) {
        customSounds.removeIf(e -> e.id.equals(id));
        // The selection is reset to "", the value that means no sound is selected.
        if (selectedSoundId != null && selectedSoundId.equals(id))
            selectedSoundId = "";
        save();
    }

    private static String getExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        // For example, "/x/click.ogg" gives "ogg". A string with no dot at all gives "wav".
        return dot >= 0 ? filename.substring(dot + 1) : "wav";
    }
}
