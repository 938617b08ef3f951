// Stand-in for the host (Minecraft): Stats; the mod reads the custom statistics.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>("custom");

    private class_3468() {}
}
