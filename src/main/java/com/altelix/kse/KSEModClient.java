/*
 * Client entry point: it loads the settings first, then registers an open-settings key, bound to B
 * by default, in its own category. At the end of each client tick it drains that key's pending
 * presses and opens the settings screen with no parent.
 */
package com.altelix.kse;

import com.mojang.blaze3d.platform.InputConstants;
import com.altelix.kse.config.KSEConfig;
import com.altelix.kse.gui.KSEConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class KSEModClient implements ClientModInitializer {

    public static final String MOD_ID = "kse";

    public static KeyMapping openConfigKey;

    @Override
    public void onInitializeClient() {
        // Load config early
        KSEConfig.load();

        // Register a dedicated keybinding category
        var category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(MOD_ID, "general")
        );

        // Keybinding: B opens the in-game config screen
        openConfigKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.kse.open_config",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_B,   // B key
                category
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop uses up every queued press. The null check stops a press from replacing any
            // screen already open, including one opened earlier in the same tick. A null parent
            // means closing the settings returns to no screen.
            while (openConfigKey.consumeClick()) {
                if (client.gui.screen() == null) {
                    client.gui.setScreen(new KSEConfigScreen(null));
                }
            }
        });
    }
}
