package dev.mark.questforge.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_457;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the vanilla advancements screen from ever opening: any attempt to
 * set it as the current screen is cancelled.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class AdvancementScreenBlockMixin {

    /**
     * Cancelling at HEAD leaves the current screen unchanged. Any other screen, and null, passes
     * through untouched.
     */
    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void questforge$blockAdvancementsScreen(class_437 screen, CallbackInfo ci) {
        // instanceof also matches subclasses of the advancements screen, so those are blocked too.
        if (screen instanceof class_457) {
            ci.cancel();
        }
    }
}
