// Stand-in for the host (Minecraft): StructureStart, one placed structure and the box it covers.
package net.minecraft;

public record class_3449(class_3195 structure, class_2338 min, class_2338 max) {
    static final class_3449 EMPTY = new class_3449(null, null, null);

    public boolean method_16657() { return structure != null; }

    boolean contains(class_2338 p) {
        return structure != null && p.x() >= min.x() && p.x() <= max.x() && p.y() >= min.y() && p.y() <= max.y()
                && p.z() >= min.z() && p.z() <= max.z();
    }
}
