// Stand-in for Minecraft's client, with a game loop that reads commands on standard input (README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.gui.ModsScreen;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class Minecraft {
    /**
     * Screens always get 854 by 480 here; Minecraft passes the current scaled window size instead.
     */
    public static final int WIDTH = 854, HEIGHT = 480;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    private final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final MouseHandler mouseHandler = new MouseHandler(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Queues a task for the client thread's next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    private void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.forEach(handler -> handler.onEndTick(this));
    }

    /** A key's press, the character it types (if any) and its release, as the game gets them. */
    private void pressKey(int key, int codepoint) {
        keyboardHandler.keyPress(0, InputConstants.PRESS, new KeyEvent(key, 0, 0));
        if (codepoint > 0) keyboardHandler.charTyped(0, codepoint);
        keyboardHandler.keyPress(0, InputConstants.RELEASE, new KeyEvent(key, 0, 0));
    }

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        Minecraft mc = getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Minecraft ticks twenty times a second; here one tick follows each input line, so tasks
        // queued with execute run only after the command that queued them.
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); mc.tick()) {
            String[] command = (line.trim() + " ").split(" ", 2);
            String arg = command[1].trim();
            switch (command[0]) {
                case "key" -> mc.pressKey(arg.length() == 1 ? Character.toUpperCase(arg.charAt(0))
                        : InputConstants.class.getField("KEY_" + arg).getInt(null), 0);
                case "type" -> arg.chars().forEach(c -> mc.pressKey(Character.toUpperCase(c), c));
                case "click" -> {
                    String[] xy = arg.split(" ");
                    mc.mouseHandler.xpos = Double.parseDouble(xy[0]);
                    mc.mouseHandler.ypos = Double.parseDouble(xy[1]);
                    mc.mouseHandler.onButton(0, new MouseButtonInfo(0, 0), InputConstants.PRESS);
                    mc.mouseHandler.onButton(0, new MouseButtonInfo(0, 0), InputConstants.RELEASE);
                }
                case "screen" -> System.out.print(mc.gui.screen() == null ? "no screen\n" : mc.gui.screen().describe());
                case "mods" -> mc.gui.setScreen(new ModsScreen(mc.gui.screen()));
                case "tick", "" -> Thread.sleep(50);
                default -> System.out.println("unknown command: " + line);
            }
        }
    }
}
