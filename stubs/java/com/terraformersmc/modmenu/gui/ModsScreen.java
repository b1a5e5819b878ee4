// Stand-in for ModMenu's mod list: a Config button per "modmenu" entrypoint, with this list as parent.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    private final Screen parent;

    public ModsScreen(Screen parent) {
        super(Component.literal("Mods"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // ModMenu's real mod list shows a selectable entry per mod; this stub only stacks one
        // Config button per entrypoint.
        int y = 40;
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            addRenderableWidget(Button.builder(Component.literal("Config"),
                    b -> minecraft.gui.setScreen(api.getModConfigScreenFactory().create(this)))
                    .bounds(width / 2 - 50, y, 100, 20).build());
            y += 24;
        }
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
