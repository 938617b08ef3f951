// Stand-in for the host (Minecraft): SoundCategory.
package net.minecraft;

public enum class_3419 {
    field_15248("player");

    public final String name;

    class_3419(String name) { this.name = name; }
}
