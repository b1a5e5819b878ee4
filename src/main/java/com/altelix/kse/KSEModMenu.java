package com.altelix.kse;

import com.altelix.kse.gui.KSEConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration — adds a Config button on the mod list screen.
 */
public class KSEModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ModMenu passes its mod list screen as the parent, so Done returns there.
        return KSEConfigScreen::new;
    }
}
