// Stand-in for Minecraft's GuiGraphicsExtractor: records the text drawn, so the client can print it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        lines.add(String.format("text \"%s\" centered at %d,%d color %08X", text.getString(), x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("text \"%s\" at %d,%d color %08X", text.getString(), x, y, color));
    }
}
