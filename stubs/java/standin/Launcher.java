// Stand-in for Fabric Loader's launcher: weaves the mods' mixins with Sponge Mixin and starts the game.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collections;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

public class Launcher extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "standin.",
            "org.spongepowered.", "org.objectweb.", "com.google.", "org.lwjgl."};
    private final IMixinTransformer transformer;

    private Launcher(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader own = Launcher.class.getClassLoader();
        MixinBootstrap.init();
        // Only each fabric.mod.json's mixins list is read, and each entry must be a plain string;
        // Fabric Loader also accepts objects naming a config and an environment, and runs the
        // mods' entrypoints, which this launcher never calls.
        for (URL mod : Collections.list(own.getResources("fabric.mod.json")))
            try (Reader r = new InputStreamReader(mod.openStream())) {
                JsonArray mixins = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("mixins");
                if (mixins != null) mixins.forEach(config -> Mixins.addConfiguration(config.getAsString()));
            }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        LauncherMixinService.phaseSetter.accept(MixinEnvironment.Phase.DEFAULT);
        ClassLoader game = new Launcher(own, ((LauncherMixinService) MixinService.getService())
                .internal(IMixinTransformerFactory.class).createTransformer());
        Thread.currentThread().setContextClassLoader(game);
        try {
            game.loadClass("net.minecraft.client.Minecraft").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Defines the game's and the mods' classes itself, woven; the rest is left to the parent. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST)
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (java.io.IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
