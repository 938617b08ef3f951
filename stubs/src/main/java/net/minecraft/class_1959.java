// Stand-in for the host (Minecraft): Biome; the stand-in knows a biome by its key alone.
package net.minecraft;

public final class class_1959 {
}
