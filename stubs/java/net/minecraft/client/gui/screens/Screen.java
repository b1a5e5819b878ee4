// Stand-in for Minecraft's Screen: widgets, focus, Escape, clicks and typed characters.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}
    protected void setInitialFocus(AbstractWidget widget) { focused = widget; }
    protected void clearWidgets() { widgets.clear(); }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {}
    public void onClose() { minecraft.gui.setScreen(null); }
    public void charTyped(char c) { if (focused != null) focused.charTyped(c); }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void keyPressed(KeyEvent event) {
        // Escape always closes here; Minecraft's Screen checks shouldCloseOnEsc() first, and Tab
        // moves focus there but not here.
        if (event.key() == InputConstants.KEY_ESCAPE) onClose();
        else if (focused != null) focused.keyPressed(event);
    }

    public void mouseClicked(double x, double y) {
        // An inactive widget still takes the click and focus here; Minecraft's widgets decline it
        // and the search continues.
        for (AbstractWidget widget : widgets)
            if (widget.isMouseOver(x, y)) {
                focused = widget;
                widget.onClick();
                return;
            }
    }

    /** What the stand-in client prints: the title, the text drawn and each widget. */
    public String describe() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        extractRenderState(graphics, 0, 0, 0);
        StringBuilder s = new StringBuilder("screen \"" + title.getString() + "\"\n");
        graphics.lines.forEach(line -> s.append(line).append('\n'));
        widgets.forEach(widget -> s.append(widget).append('\n'));
        return s.toString();
    }
}
