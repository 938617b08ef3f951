// Stand-in for the host (Minecraft): RegistryKeys the mod names, plus the dimension registry.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry("worldgen/biome");
    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.ofRegistry("worldgen/structure");
    public static final class_5321<class_2378<class_1937>> DIMENSION = class_5321.ofRegistry("dimension");

    private class_7924() {}
}
