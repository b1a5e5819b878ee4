// Stand-in for Minecraft's AbstractWidget: bounds, a label and whether it is active.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(Component message) { this.message = message; }
    /**
     * Minecraft's isMouseOver also requires the widget to be active and visible; this stub checks
     * only the bounds.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public void onClick() {}
    public void keyPressed(KeyEvent event) {}
    public void charTyped(char c) {}

    @Override
    public String toString() {
        return String.format("%s [%d,%d %dx%d] \"%s\"%s", getClass().getSimpleName(), x, y, width, height,
                message.getString(), active ? "" : " inactive");
    }
}
