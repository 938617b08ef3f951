package dev.mark.questforge.mixin;

import dev.mark.questforge.quest.QuestManager;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Counts a block as placed whenever a player places a block item. */
@Mixin(class_1747.class)
public class BlockItemMixin {

    /**
     * With require = 0, a missing target method skips this hook instead of failing the load, and
     * placements then go uncounted. At HEAD it counts every call, whatever the placement's
     * outcome.
     */
    @Inject(method = "method_7712", at = @At("HEAD"), require = 0)
    private void questforge$trackPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Only server players are counted; any other user, or none, is ignored.
        if (context.method_8036() instanceof class_3222 player) {
            QuestManager.trackPlaced(player, ((class_1747) context.method_8041().method_7909()).method_7711());
        }
    }
}
