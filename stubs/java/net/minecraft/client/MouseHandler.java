// Stand-in for Minecraft's MouseHandler, which the mod's mixin hooks: a press clicks the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    private final Minecraft minecraft;
    public double xpos;
    public double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onButton(long window, MouseButtonInfo info, int action) {
        Screen screen = minecraft.gui.screen();
        if (action == InputConstants.PRESS && screen != null) screen.mouseClicked(xpos, ypos);
    }
}
