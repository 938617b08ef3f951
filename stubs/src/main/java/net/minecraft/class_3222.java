// Stand-in for the host (Minecraft): ServerPlayerEntity: permission level, earned advancements and statistics; the tracker and stat handler are nested.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public int permissionLevel;
    private final Set<class_2960> advancements = new HashSet<>();
    private final Map<class_2960, Integer> customStats = new HashMap<>();

    public class_3222(UUID uuid, String name, class_3218 world) {
        super(uuid, name, world);
    }

    public class_1937 method_51469() { return world; }
    public void setWorld(class_3218 world) { this.world = world; }

    public void grant(class_2960 advancement) { advancements.add(advancement); }
    public void setStat(class_2960 stat, int value) { customStats.put(stat, value); }

    public AdvancementTracker method_14236() { return new AdvancementTracker(); }
    public StatHandler method_14248() { return new StatHandler(); }

    public final class AdvancementTracker {
        public Progress method_12882(class_8779 advancement) { return new Progress(advancements.contains(advancement.id())); }
    }

    public record Progress(boolean done) {
        public boolean method_740() { return done; }
    }

    public final class StatHandler {
        public <T> int method_15024(class_3448<T> type, T stat) {
            // Only custom statistics are stored; every other stat type reads 0 here, while
            // Minecraft keeps counts for each type.
            return type == class_3468.field_15419 ? customStats.getOrDefault((class_2960) stat, 0) : 0;
        }
    }
}
