// Stand-in for the host (Minecraft): World, with its blocks, biomes and structure starts; the registry manager and structure accessor are folded in as nested classes.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private static final class_2378<class_3195> STRUCTURES = new class_2378<>(null);
    static {
        for (String id : class_3195.VANILLA.split(" ")) STRUCTURES.register(id, new class_3195());
    }

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_2960 defaultBiome;
    private final Map<class_2338, class_2248> blocks = new HashMap<>();
    private final Map<class_2338, class_2960> biomes = new HashMap<>();
    private final List<class_3449> structureStarts = new ArrayList<>();

    public class_1937(MinecraftServer server, class_2960 dimension, class_2960 defaultBiome) {
        this.server = server;
        this.key = class_5321.method_29179(class_7924.DIMENSION, dimension);
        this.defaultBiome = defaultBiome;
    }

    /**
     * A fixed false, so every world in this stub acts as a server world; Minecraft returns true on
     * the client.
     */
    public boolean method_8608() { return false; }
    public MinecraftServer method_8503() { return server; }
    public class_5321<class_1937> method_27983() { return key; }

    public class_2680 method_8320(class_2338 pos) { return new class_2680(blocks.getOrDefault(pos, class_2246.field_10124)); }
    public void setBlock(class_2338 pos, class_2248 block) { blocks.put(pos, block); }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880<>(class_5321.method_29179(class_7924.field_41236, biomes.getOrDefault(pos, defaultBiome)), new class_1959());
    }

    public void setBiome(class_2338 pos, class_2960 biome) { biomes.put(pos, biome); }

    /** Places a start of the structure over 32 blocks around pos; false for a structure the registry lacks. */
    public boolean addStructure(class_2960 id, class_2338 pos) {
        class_3195 structure = STRUCTURES.method_63535(id);
        if (structure == null) return false;
        structureStarts.add(new class_3449(structure, new class_2338(pos.x() - 16, pos.y() - 16, pos.z() - 16),
                new class_2338(pos.x() + 16, pos.y() + 16, pos.z() + 16)));
        return true;
    }

    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // The sound is only printed, and source, which Minecraft leaves out of those who hear it,
        // is ignored.
        System.out.println("[sound] " + sound.id() + " (" + category.name + ", volume " + volume + ", pitch " + pitch + ") at "
                + pos.x() + " " + pos.y() + " " + pos.z());
    }

    public RegistryManager method_30349() { return new RegistryManager(); }
    public StructureAccessor method_27056() { return new StructureAccessor(); }

    public static final class RegistryManager {
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<class_2378<E>> key) {
            if (key.equals(class_7924.field_41246)) return (class_2378<E>) STRUCTURES;
            // Only the structure registry is served; Minecraft's registry manager has the other
            // registries too, which throw here.
            throw new IllegalStateException("Missing registry: " + key.value());
        }
    }

    public final class StructureAccessor {
        public class_3449 method_38854(class_2338 pos, class_3195 structure) {
            for (class_3449 start : structureStarts) {
                if (start.structure() == structure && start.contains(pos)) return start;
            }
            return class_3449.EMPTY;
        }
    }
}
