// Stand-in for the host (Minecraft): Blocks, the vanilla block the mod names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "air"));

    private class_2246() {}
}
