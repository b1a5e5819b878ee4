/*
 * Naming dialog opened with a chosen sound file. It pre-fills a name from the file name and, on
 * confirm, has the shared config copy and register the file. It then makes the new sound the
 * selection, saves, and returns to the parent list, rebuilding it so the entry appears. A blank
 * name or a failed copy shows a red message and keeps the dialog open. Cancel and close both go
 * back to the parent with nothing added.
 */
package com.altelix.kse.gui;

import com.altelix.kse.config.KSEConfig;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AddSoundNameScreen extends Screen {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED   = 0xFFFF5555;

    private final KSEConfigScreen parent;
    private final Path            selectedFile;
    private EditBox               nameField;
    private Component             errorMessage = null;

    public AddSoundNameScreen(KSEConfigScreen parent, Path selectedFile) {
        super(Component.translatable("kse.config.add_sound.title"));
        this.parent       = parent;
        this.selectedFile = selectedFile;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        // The name field sits 30 px above centre and its buttons 30 px below the field. The title
        // is drawn at centre minus 50 and errors at centre plus 55.
        int fy = height / 2 - 30;

        nameField = new EditBox(font, cx - 100, fy, 200, 20, Component.translatable("kse.config.add_sound.name"));

        // Pre-fill with filename without extension
        String fileName = selectedFile.getFileName().toString();
        int dot = fileName.lastIndexOf('.');
        // The limit is set before the value, so the pre-filled name is held to the same 32
        // characters.
        nameField.setMaxLength(32);
        // The check is dot > 0 rather than >= 0, so "click.ogg" becomes "click" while a name like
        // ".ogg" is kept whole.
        nameField.setValue(dot > 0 ? fileName.substring(0, dot) : fileName);
        addRenderableWidget(nameField);
        setInitialFocus(nameField);

        addRenderableWidget(Button.builder(Component.translatable("kse.config.confirm"), b -> confirm())
                .bounds(cx - 100, fy + 30, 95, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(cx + 5, fy + 30, 95, 20).build());
    }

    private void confirm() {
        String name = nameField.getValue().trim();
        // A name of only spaces trims to empty and is rejected here, before any file is copied.
        if (name.isEmpty()) {
            errorMessage = Component.translatable("kse.config.add_sound.error_empty");
            return;
        }
        try {
            String id = KSEConfig.get().addCustomSound(name, selectedFile);
            KSEConfig.get().selectedSoundId = id;
            // addCustomSound already saved once. This second save persists the new selection.
            KSEConfig.save();
            minecraft.gui.setScreen(parent);
            // reload rebuilds the parent's rows from the updated sound list, so the new entry
            // shows with its selected state.
            parent.reload();
        } catch (IOException e) {
            // The entry is never registered when the copy throws, so the user can fix the problem
            // and confirm again.
            errorMessage = Component.translatable("kse.config.add_sound.error_copy");
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, height / 2 - 50, WHITE);

        if (errorMessage != null)
            graphics.centeredText(font, errorMessage, width / 2, height / 2 + 55, RED);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
