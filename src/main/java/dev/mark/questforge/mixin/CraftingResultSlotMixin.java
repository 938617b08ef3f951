package dev.mark.questforge.mixin;

import dev.mark.questforge.quest.QuestManager;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Counts items crafted when a player takes a result from the crafting output slot. */
@Mixin(class_1734.class)
public class CraftingResultSlotMixin {

    /**
     * With require = 0, a missing target method skips this hook instead of failing the load, and
     * crafts then go uncounted.
     */
    @Inject(method = "method_7667", at = @At("HEAD"), require = 0)
    private void questforge$trackCraft(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // Takers that are not server players, and empty stacks, are skipped; the count is the
        // stack's size.
        if (player instanceof class_3222 sp && !stack.method_7960()) {
            QuestManager.trackCrafted(sp, stack.method_7947());
        }
    }
}
