// Stand-in for Fabric Loader's API: config folder under fabric.gameDir, entrypoints of fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.*;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Path.of(System.getProperty("fabric.gameDir", "."), "config"); }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        if (!entrypoints.containsKey(key)) {
            List<Object> created = new ArrayList<>();
            ClassLoader loader = FabricLoader.class.getClassLoader();
            try {
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json")))
                    try (Reader r = new InputStreamReader(mod.openStream())) {
                        JsonArray names = JsonParser.parseReader(r).getAsJsonObject()
                                .getAsJsonObject("entrypoints").getAsJsonArray(key);
                        // Each entry is read as a plain class name and built with its no-argument
                        // constructor; Fabric Loader also accepts entry objects naming an adapter.
                        if (names != null)
                            for (var name : names)
                                created.add(loader.loadClass(name.getAsString()).getDeclaredConstructor().newInstance());
                    }
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the " + key + " entrypoints", e);
            }
            entrypoints.put(key, created);
        }
        return entrypoints.get(key).stream().map(type::cast).toList();
    }
}
