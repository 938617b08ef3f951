/*
 * Keeps the client's own quest-tracking choices (up to five quest ids, in the order they were
 * added) and which HUD corner to use, in static fields. Every toggle or corner change writes the
 * whole state to questforge-client.json right away. load reads the file back, passing it through
 * the same cap.
 */
package dev.mark.questforge.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.mark.questforge.QuestForge;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Client-local settings persisted to config/questforge-client.json. Nothing here is server-mandated. */
@Environment(EnvType.CLIENT)
public final class ClientConfig {

    /**
     * Cap enforced both by toggleTrack and when load reads a hand-edited file.
     */
    public static final int MAX_TRACKED = 5;

    @Environment(EnvType.CLIENT)
    public enum Corner {
        TOP_LEFT("Top-left"), TOP_RIGHT("Top-right"),
        BOTTOM_LEFT("Bottom-left"), BOTTOM_RIGHT("Bottom-right");
        public final String label;
        Corner(String label) { this.label = label; }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Tracked quest ids, in insertion order. */
    private static final LinkedHashSet<String> tracked = new LinkedHashSet<>();
    /**
     * Default corner, kept when the file is missing or names no valid constant.
     */
    private static Corner corner = Corner.TOP_RIGHT;

    private ClientConfig() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("questforge-client.json");
    }

    public static boolean isTracked(String questId) { return tracked.contains(questId); }
    public static boolean isFull() { return tracked.size() >= MAX_TRACKED; }

    /** Add or remove; returns the new tracked state. Refuses to add beyond the cap. */
    public static boolean toggleTrack(String questId) {
        // A successful remove means the id was tracked. It is untracked, saved, and false is
        // returned.
        if (tracked.remove(questId)) { save(); return false; }
        // At the cap, false is returned without saving. Callers tell "refused" apart from
        // "untracked" only by asking isTracked afterwards.
        if (tracked.size() >= MAX_TRACKED) return false;
        tracked.add(questId);
        save();
        return true;
    }
    /**
     * Returns a copy in insertion order, so callers cannot change the tracked set through it.
     */
    public static List<String> tracked() { return new ArrayList<>(tracked); }

    public static Corner corner() { return corner; }
    public static void cycleCorner() {
        // Steps through the constants in declaration order and wraps around: TOP_RIGHT (1) becomes
        // BOTTOM_LEFT (2), and BOTTOM_RIGHT (3) gives (3+1)%4 = 0, which is TOP_LEFT.
        corner = Corner.values()[(corner.ordinal() + 1) % Corner.values().length];
        save();
    }

    public static void load() {
        Path f = file();
        if (!Files.exists(f)) return;
        try {
            Dto dto = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), Dto.class);
            // Gson yields null for an empty file; the current in-memory state is then kept
            // unchanged.
            if (dto == null) return;
            tracked.clear();
            if (dto.tracked != null) for (String id : dto.tracked) {
                if (tracked.size() >= MAX_TRACKED) break; // clamp a hand-edited file to the cap
                tracked.add(id);
            }
            // An unknown corner name throws IllegalArgumentException, which is swallowed, so the
            // previous corner stays.
            if (dto.corner != null) try { corner = Corner.valueOf(dto.corner); }
            catch (IllegalArgumentException ignored) {}
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Could not read client config: {}", e.getMessage());
        }
    }

    /**
     * Writes the full state every time; a failed write is only logged and the in-memory values
     * still stand.
     */
    private static void save() {
        Dto dto = new Dto();
        dto.tracked = new ArrayList<>(tracked);
        dto.corner = corner.name();
        try {
            Files.writeString(file(), GSON.toJson(dto), StandardCharsets.UTF_8);
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Could not write client config: {}", e.getMessage());
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Dto {
        /**
         * These defaults apply to any field missing from the JSON, because Gson builds Dto through
         * its no-arg constructor.
         */
        List<String> tracked = new ArrayList<>();
        String corner = Corner.TOP_RIGHT.name();
    }
}
