// Stand-in for the host (Minecraft): Vec3d, an exact position.
package net.minecraft;

public record class_243(double x, double y, double z) {
}
