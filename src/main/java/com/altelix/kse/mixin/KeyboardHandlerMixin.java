package com.altelix.kse.mixin;

import com.altelix.kse.sound.SoundPlayer;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the keyboard sound on every key press, with or without a screen open.
 */
@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {

    @Inject(method = "keyPress", at = @At("HEAD"))
    private void kse$onKeyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        // Releases and repeats play nothing.
        if (action == InputConstants.PRESS) SoundPlayer.playKeyboardIfEnabled();
    }
}
