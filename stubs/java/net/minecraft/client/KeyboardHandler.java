// Stand-in for Minecraft's KeyboardHandler, which the mod's mixin hooks: presses click the key
// mappings and go to the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        if (action != InputConstants.PRESS) return;
        KeyMapping.click(event.key());
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.keyPressed(event);
    }

    public void charTyped(long window, int codepoint) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.charTyped((char) codepoint);
    }
}
