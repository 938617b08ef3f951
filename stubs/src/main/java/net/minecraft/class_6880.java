// Stand-in for the host (Minecraft): RegistryEntry, a value together with its key.
package net.minecraft;

public record class_6880<T>(class_5321<T> key, T comp_349) {
    public boolean method_40225(class_5321<T> other) { return key.equals(other); }
}
