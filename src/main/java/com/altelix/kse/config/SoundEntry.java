package com.altelix.kse.config;

/**
 * One selectable sound. builtin decides which name and path fields are set; the other pair stays
 * null.
 */
public class SoundEntry {
    public String id;
    /** Translation key for built-in sounds. */
    public String displayNameKey;
    /** Plain-text name for custom sounds. */
    public String customName;
    /** true = bundled resource sound, false = user-added file. */
    public boolean builtin;
    /** Resource path for builtin sounds. */
    public String resourcePath;
    /** File path for custom sounds. */
    public String filePath;

    /**
     * A built-in sound is shown through a translation key and located by resource path.
     */
    public static SoundEntry builtin(String id, String displayNameKey, String resourcePath) {
        SoundEntry e = new SoundEntry();
        e.id = id;
        e.displayNameKey = displayNameKey;
        e.builtin = true;
        e.resourcePath = resourcePath;
        return e;
    }

    /**
     * A custom sound shows its name literally and plays from the copied file.
     */
    public static SoundEntry custom(String id, String name, String filePath) {
        SoundEntry e = new SoundEntry();
        e.id = id;
        e.customName = name;
        e.builtin = false;
        e.filePath = filePath;
        return e;
    }
}
