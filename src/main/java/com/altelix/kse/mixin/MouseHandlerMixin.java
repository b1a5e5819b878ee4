/*
 * Injects at the head of MouseHandler.onButton, so every button event passes through this hook
 * before the game handles it, and hands each press of any button to SoundPlayer.playMouseIfEnabled
 * without cancelling the event.
 */
package com.altelix.kse.mixin;

import com.altelix.kse.sound.SoundPlayer;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the mouse sound on every mouse button press.
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

    @Inject(method = "onButton", at = @At("HEAD"))
    private void kse$onButton(long window, MouseButtonInfo info, int action, CallbackInfo ci) {
        // Only the press counts, so a click with its release sounds once; which button was used is
        // not checked.
        if (action == InputConstants.PRESS) SoundPlayer.playMouseIfEnabled();
    }
}
