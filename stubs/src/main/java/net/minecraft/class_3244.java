// Stand-in for the host (Minecraft): ServerPlayNetworkHandler, a player's connection on the server side.
package net.minecraft;

public record class_3244(class_3222 player) {
    public class_3222 method_32311() { return player; }
}
