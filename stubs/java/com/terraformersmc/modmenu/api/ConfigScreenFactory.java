// Stand-in for ModMenu's ConfigScreenFactory: makes a mod's config screen with the mod list as parent.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
