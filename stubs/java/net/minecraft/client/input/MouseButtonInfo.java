// Stand-in for Minecraft's MouseButtonInfo: a mouse button as GLFW reports it.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
