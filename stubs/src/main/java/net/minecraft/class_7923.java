// Stand-in for the host (Minecraft): Registries, holding the vanilla entries the mod, its data and its tests name.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_2960.method_60655("minecraft", "pig"));

    /**
     * Only these listed entries are registered, far fewer than the game's registries, and their
     * display names are built by nameOf rather than read from language files.
     */
    private static final String BLOCKS = "stone cobblestone dirt grass_block sand glass oak_log oak_planks crafting_table furnace "
            + "chest bricks end_stone netherrack coal_ore iron_ore diamond_ore enchanting_table command_block barrier torch";
    /** Items, with the max stack size after a colon where it is not 64. */
    private static final String ITEMS = "nether_star filled_map map experience_bottle paper book clock amethyst_shard diamond "
            + "iron_ingot coal stick bread apple emerald golden_apple cooked_beef ender_pearl:16 iron_sword:1 "
            + "iron_pickaxe:1 diamond_sword:1 diamond_pickaxe:1";
    private static final String MONSTERS = "zombie skeleton creeper spider enderman";
    private static final String CREATURES = "pig cow sheep chicken";

    static {
        class_2248 air = field_41175.register("air", new class_2248("Air"));
        air.setItem(field_41178.register("air", new class_1792("Air", 64)));
        for (String id : BLOCKS.split(" ")) {
            class_2248 block = field_41175.register(id, new class_2248(nameOf(id)));
            block.setItem(field_41178.register(id, new class_1747(block)));
        }
        for (String entry : ITEMS.split(" ")) {
            String[] parts = entry.split(":");
            field_41178.register(parts[0], new class_1792(nameOf(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 64));
        }
        for (String id : MONSTERS.split(" ")) field_41177.register(id, new class_1299<>(nameOf(id), class_1311.field_6302));
        for (String id : CREATURES.split(" ")) field_41177.register(id, new class_1299<>(nameOf(id), class_1311.CREATURE));
    }

    private class_7923() {}

    /** "crafting_table" is named "Crafting Table", as the game's English names go. */
    static String nameOf(String path) {
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    static class_1792 item(String path) { return field_41178.method_63535(class_2960.method_60655("minecraft", path)); }
}
