// Stand-in for the host (Minecraft): StatType, a kind of statistic.
package net.minecraft;

public record class_3448<T>(String name) {
}
