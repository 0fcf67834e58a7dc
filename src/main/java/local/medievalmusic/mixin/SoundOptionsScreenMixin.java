/*
 * Injects at the end of the sound options screen's addOptions, so the two music sliders land in
 * the screen's option list after anything the game added.
 */
package local.medievalmusic.mixin;

import local.medievalmusic.client.MusicOptions;

import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the two music sliders to the game's sound options, after the game's own. */
@Mixin(SoundOptionsScreen.class)
public abstract class SoundOptionsScreenMixin {
    @Shadow public OptionsList list;

    @Inject(method = "addOptions", at = @At("TAIL"))
    private void medievalMusic$addMusicOptions(CallbackInfo info) {
        MusicOptions.addTo(list);
    }
}
