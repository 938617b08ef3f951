// Stand-in for the host (Minecraft): SpawnGroup of an entity type.
package net.minecraft;

public enum class_1311 { field_6302, CREATURE }
