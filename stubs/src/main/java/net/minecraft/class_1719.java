// Stand-in for the host (Minecraft): FurnaceOutputSlot; mixin HEAD hooks run when a player takes the output.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_1719 {
    public void method_7667(class_1657 player, class_1799 stack) {
        FabricLoader.getInstance().inject(class_1719.class, "method_7667", player, stack);
    }
}
