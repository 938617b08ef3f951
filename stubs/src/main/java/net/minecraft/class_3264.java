// Stand-in for the host (Minecraft): ResourceType; server data is read from data packs.
package net.minecraft;

public enum class_3264 { field_14190 }
