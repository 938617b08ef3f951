// Stand-in for the host (Minecraft): BlockItem, the item that places its block.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        super(block.name(), 64);
        this.block = block;
    }

    public class_2248 method_7711() { return block; }

    /** Places the block at the context's position; mixin HEAD hooks run first and may cancel. */
    public class_1269 method_7712(class_1750 context) {
        CallbackInfoReturnable<class_1269> cancelled = FabricLoader.getInstance().inject(class_1747.class, "method_7712", context);
        if (cancelled != null) return cancelled.getReturnValue();
        context.world().setBlock(context.pos(), block);
        context.method_8041().decrement(1);
        return class_1269.SUCCESS;
    }
}
