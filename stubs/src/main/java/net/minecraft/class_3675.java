// Stand-in for the host (Minecraft): InputUtil; key bindings here are keyboard keys.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    public enum class_307 { field_1668 }
}
