// Stand-in for the host (Minecraft): AdvancementEntry, a loaded advancement.
package net.minecraft;

public record class_8779(class_2960 id) {
}
