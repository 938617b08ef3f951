// Stand-in for the host (Minecraft): Items, the vanilla items the mod names.
package net.minecraft;

/**
 * Only the items listed exist here; Minecraft's Items holds every vanilla item.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = class_7923.item("air");
    public static final class_1792 field_8077 = class_7923.item("barrier");
    public static final class_1792 field_8106 = class_7923.item("chest");
    public static final class_1792 field_8137 = class_7923.item("nether_star");
    public static final class_1792 field_8204 = class_7923.item("filled_map");
    public static final class_1792 field_8270 = class_7923.item("grass_block");
    public static final class_1792 field_8287 = class_7923.item("experience_bottle");
    public static final class_1792 field_8328 = class_7923.item("netherrack");
    public static final class_1792 field_8371 = class_7923.item("iron_sword");
    public static final class_1792 field_8403 = class_7923.item("iron_pickaxe");
    public static final class_1792 field_8407 = class_7923.item("paper");
    public static final class_1792 field_8465 = class_7923.item("crafting_table");
    public static final class_1792 field_8529 = class_7923.item("book");
    public static final class_1792 field_8557 = class_7923.item("clock");
    public static final class_1792 field_8732 = class_7923.item("furnace");
    public static final class_1792 field_8802 = class_7923.item("diamond_sword");
    public static final class_1792 field_8866 = class_7923.item("command_block");
    public static final class_1792 field_8895 = class_7923.item("map");
    public static final class_1792 field_20390 = class_7923.item("bricks");
    public static final class_1792 field_20399 = class_7923.item("end_stone");
    public static final class_1792 field_27063 = class_7923.item("amethyst_shard");

    private class_1802() {}
}
