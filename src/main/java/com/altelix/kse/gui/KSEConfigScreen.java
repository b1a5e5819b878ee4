/*
 * Main settings screen with two listener toggles, a list of sounds shown six rows at a time, an
 * add button and a done button. Each change is saved at once, and the widget set is rebuilt by
 * reload, which clears widgets and reruns init. That makes init the only place that reads current
 * state, while scrollOffset carries the scroll position across rebuilds. A native file dialog for
 * adding sounds runs on its own thread and hands its result back to the client thread.
 */
package com.altelix.kse.gui;

import com.altelix.kse.config.KSEConfig;
import com.altelix.kse.config.SoundEntry;
import com.altelix.kse.sound.SoundPlayer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class KSEConfigScreen extends Screen {

    private static final int ROWS_VISIBLE = 6;
    private static final int ROW_HEIGHT   = 22;
    /**
     * Row i has its top at 70 + i * 22, so the sixth row starts at y 180.
     */
    private static final int LIST_TOP     = 70;
    private static final int WHITE        = 0xFFFFFFFF;

    private final Screen parent;
    /**
     * Kept across reload because init only clamps it and never resets it.
     */
    private int          scrollOffset = 0;

    // Row label components built during init()
    private final List<RowLabel> rowLabels = new ArrayList<>();
    /**
     * Row names are not widgets, so init records their text and position here and
     * extractRenderState draws them each frame.
     */
    private record RowLabel(Component text, int x, int y) {}

    public KSEConfigScreen(Screen parent) {
        super(Component.translatable("kse.config.title"));
        this.parent = parent;
    }

    /**
     * Produces the translated key text, then ": ", then the translated on or off text.
     */
    private static Component toggleLabel(String key, boolean on) {
        return Component.translatable(key)
                .append(": ")
                .append(Component.translatable(on ? "options.on" : "options.off"));
    }

    @Override
    protected void init() {
        // init runs again on every reload and resize, so without this clear the labels would pile
        // up as duplicates.
        rowLabels.clear();
        KSEConfig cfg = KSEConfig.get();
        int cx = width / 2;

        // Toggle keyboard listener
        addRenderableWidget(Button.builder(toggleLabel("kse.config.play_on_keyboard", cfg.playOnKeyboard), b -> {
            KSEConfig.get().playOnKeyboard = !KSEConfig.get().playOnKeyboard;
            KSEConfig.save();
            // The button's text is updated in place, so a toggle needs no rebuild.
            b.setMessage(toggleLabel("kse.config.play_on_keyboard", KSEConfig.get().playOnKeyboard));
        }).bounds(cx - 150, 30, 148, 20).build());

        // Toggle mouse listener
        addRenderableWidget(Button.builder(toggleLabel("kse.config.play_on_mouse", cfg.playOnMouse), b -> {
            KSEConfig.get().playOnMouse = !KSEConfig.get().playOnMouse;
            KSEConfig.save();
            b.setMessage(toggleLabel("kse.config.play_on_mouse", KSEConfig.get().playOnMouse));
        }).bounds(cx + 2, 30, 148, 20).build());

        // Sound list
        List<SoundEntry> all = SoundPlayer.getAllSounds();
        // With 10 sounds, maxOffset is 10 - 6 = 4. The clamp keeps the offset valid when a delete
        // shortens the list, and gives 0 when six or fewer sounds exist.
        int maxOffset = Math.max(0, all.size() - ROWS_VISIBLE);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));

        for (int i = 0; i < ROWS_VISIBLE; i++) {
            int       idx   = scrollOffset + i;
            // Stops early when the last page has fewer than six entries.
            if (idx >= all.size()) break;
            SoundEntry entry  = all.get(idx);
            int       y      = LIST_TOP + i * ROW_HEIGHT;
            boolean   isSel  = entry.id.equals(cfg.selectedSoundId);

            // Built-in entries show their translated key, and custom ones show the name the user
            // typed.
            Component name    = entry.builtin ? Component.translatable(entry.displayNameKey) : Component.literal(entry.customName);
            rowLabels.add(new RowLabel(name, cx - 150 + 4, y + 6));

            // Select button
            Component selLabel = isSel ? Component.translatable("kse.config.selected") : Component.translatable("kse.config.select");
            // Selecting saves, previews the sound at the stored volume, and rebuilds so the
            // selected label moves to this row.
            Button selBtn = Button.builder(selLabel, b -> {
                KSEConfig.get().selectedSoundId = entry.id;
                KSEConfig.save();
                SoundPlayer.play(entry, KSEConfig.get().volume);
                reload();
            }).bounds(cx + 35, y, 75, 20).build();
            // The current choice is disabled, so pressing it again is not possible.
            selBtn.active = !isSel;
            addRenderableWidget(selBtn);

            // Delete button only for custom sounds
            if (!entry.builtin) {
                // removeCustomSound also clears the selection if this entry was selected, and the
                // rebuild then re-clamps the scroll offset.
                addRenderableWidget(Button.builder(Component.translatable("kse.config.delete"), b -> {
                    KSEConfig.get().removeCustomSound(entry.id);
                    reload();
                }).bounds(cx + 115, y, 35, 20).build());
            }
        }

        // Scroll buttons
        if (scrollOffset > 0)
            addRenderableWidget(Button.builder(Component.literal("^"), b -> {
                scrollOffset--;
                reload();
            }).bounds(cx + 160, LIST_TOP, 20, 20).build());
        // The down button sits on the last visible row.
        if (scrollOffset < maxOffset)
            addRenderableWidget(Button.builder(Component.literal("v"), b -> {
                scrollOffset++;
                // The down button is placed at 70 + 5 * 22 = 180, level with the sixth row.
                reload();
            }).bounds(cx + 160, LIST_TOP + (ROWS_VISIBLE - 1) * ROW_HEIGHT, 20, 20).build());

        // Add sound button
        addRenderableWidget(Button.builder(Component.translatable("kse.config.add_sound"), b -> openFileChooser())
                .bounds(cx - 150, height - 55, 150, 20).build());

        // Done button
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(cx + 10, height - 55, 140, 20).build());
    }

    public void reload() {
        // Widgets are cleared first, because init adds every button again.
        clearWidgets();
        init();
    }

    private void openFileChooser() {
        Minecraft mc = Minecraft.getInstance();
        // The dialog call blocks until the user closes it, so it runs on a separate thread rather
        // than the client thread.
        new Thread(() -> {
            Path selected = null;
            // The filter strings live on this stack frame and are freed when the try ends, after
            // the dialog has returned.
            try (MemoryStack stack = MemoryStack.stackPush()) {
                String[] exts = {"*.wav","*.mp3","*.ogg","*.oga","*.aiff","*.aif","*.au"};
                PointerBuffer filters = stack.mallocPointer(exts.length);
                for (String ext : exts) filters.put(stack.UTF8(ext));
                // flip sets the buffer's limit to the seven patterns that were written, so the
                // native call sees exactly those.
                filters.flip();

                // The final false requests a single-file selection, and the call returns null when
                // the dialog is cancelled.
                String result = TinyFileDialogs.tinyfd_openFileDialog(
                        "Select a sound file", null, filters, "Audio files (wav, mp3, ogg, aiff, au)", false);

                if (result != null && !result.isBlank())
                    selected = Path.of(result);
            } catch (Throwable t) {
                // Any failure, including native library errors, is only printed, and no screen
                // opens.
                t.printStackTrace();
            }
            // Effectively final copy for use in the lambda
            final Path chosen = selected;
            // mc.execute moves the screen change onto the client thread, where screens are
            // switched.
            if (chosen != null)
                mc.execute(() -> minecraft.gui.setScreen(new AddSoundNameScreen(this, chosen)));
        }, "kse-file-chooser").start();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Title
        graphics.centeredText(font, title, width / 2, 10, WHITE);

        // No sound hint
        String sel = KSEConfig.get().selectedSoundId;
        // The hint shows when the selection is null or "", for example straight after the selected
        // custom sound is deleted.
        if (sel == null || sel.isEmpty())
            graphics.centeredText(font, Component.translatable("kse.config.no_sound_hint"), width / 2, 55, 0xFFFFFF55);

        // Row labels
        for (RowLabel row : rowLabels)
            graphics.text(font, row.text(), row.x(), row.y(), WHITE, true);
    }

    @Override
    public void onClose() {
        // Settings are saved once more on close. When the parent is null, as when the screen was
        // opened by the key, this returns to no screen.
        KSEConfig.save();
        minecraft.gui.setScreen(parent);
    }
}
