// Stand-in for Minecraft's EditBox: typed characters go at the end, Backspace removes the last.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Lowering the limit here leaves a longer current value as is; Minecraft's EditBox cuts it.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setValue(String value) { this.value = value.substring(0, Math.min(value.length(), maxLength)); }
    public String getValue() { return value; }
    @Override public void charTyped(char c) { setValue(value + c); }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.key() == InputConstants.KEY_BACKSPACE && !value.isEmpty())
            value = value.substring(0, value.length() - 1);
    }

    @Override
    public String toString() { return super.toString() + " value \"" + value + "\""; }
}
