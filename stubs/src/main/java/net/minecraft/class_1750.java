// Stand-in for the host (Minecraft): ItemPlacementContext, who places which stack where.
package net.minecraft;

public record class_1750(class_1657 player, class_1937 world, class_1799 stack, class_2338 pos) {
    public class_1657 method_8036() { return player; }
    public class_1799 method_8041() { return stack; }
}
