// Stand-in for the host (Minecraft): WorldSavePath, a place inside the world folder.
package net.minecraft;

public record class_5218(String relative) {
    public static final class_5218 field_24188 = new class_5218(".");
}
