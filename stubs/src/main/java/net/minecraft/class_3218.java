// Stand-in for the host (Minecraft): ServerWorld, one dimension of the running server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_2960 dimension, class_2960 defaultBiome) {
        super(server, dimension, defaultBiome);
    }
}
