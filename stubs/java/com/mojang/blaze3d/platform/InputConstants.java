// Stand-in for Minecraft's InputConstants: GLFW's key codes and actions that the code uses.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    public static final int KEY_B = 66;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    public enum Type { KEYSYM }
}
