package dev.mark.questforge.util;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Thin convenience wrappers around {@link class_7923} lookups so quest
 * definitions can reference content by string id.
 */
public final class RegistryUtil {
    private RegistryUtil() {}

    /**
     * Returns null for null or blank input. Callers handle that as an empty id.
     */
    public static class_2960 id(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        return class_2960.method_12829(raw);
    }

    /** Looks up an item, falling back to {@link class_1802#field_8077} for blank or unknown ids. */
    public static class_1792 item(String raw) {
        class_2960 id = id(raw);
        // This null check catches every null from id(), not only blank input.
        if (id == null) {
            return class_1802.field_8077;
        }
        class_1792 item = class_7923.field_41178.method_63535(id);
        // unknown ids resolve to the registry default, air
        return item == class_1802.field_8162 ? class_1802.field_8077 : item;
    }

    /** Looks up a block, falling back to {@link class_2246#field_10124} for blank ids. */
    public static class_2248 block(String raw) {
        class_2960 id = id(raw);
        if (id == null) {
            return class_2246.field_10124;
        }
        // Unlike item(), the lookup result is returned as is, with no mapping of unknown ids.
        return class_7923.field_41175.method_63535(id);
    }

    public static class_1299<?> entityType(String raw) {
        class_2960 id = id(raw);
        // Unlike item() and block(), blank input yields null here rather than a fallback.
        if (id == null) {
            return null;
        }
        return class_7923.field_41177.method_63535(id);
    }

    public static class_2960 itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item);
    }

    public static class_2960 blockId(class_2248 block) {
        return class_7923.field_41175.method_10221(block);
    }

    public static class_2960 entityTypeId(class_1299<?> type) {
        return class_7923.field_41177.method_10221(type);
    }
}
