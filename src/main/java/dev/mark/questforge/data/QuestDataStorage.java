/*
 * Loads and saves every player's PlayerQuestData as one progress.json file in a questforge
 * directory under the path method_27050 returns for class_5218.field_24188. Each player is stored
 * under its UUID string inside a "players" object. loadAll returns an empty map when the file is
 * missing or unreadable, and marks each loaded entry clean. saveAll writes only when at least one
 * entry is dirty, then rewrites every given player through a temporary file and clears all dirty
 * flags once the move succeeds.
 */
package dev.mark.questforge.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.mark.questforge.QuestForge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Persistence for player quest progress.
 *
 * <p>Disk layout:
 * <pre>
 *   &lt;world&gt;/questforge/progress.json
 * </pre>
 */
public final class QuestDataStorage {

    private QuestDataStorage() {
    }

    private static Path file(MinecraftServer server) {
        // A failure to create the directory is only logged; the path is returned anyway and the
        // later read or write then fails on its own.
        Path dir = server.method_27050(class_5218.field_24188).resolve("questforge");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            QuestForge.LOGGER.warn("Could not create quest data directory: {}", e.getMessage());
        }
        return dir.resolve("progress.json");
    }

    public static Map<UUID, PlayerQuestData> loadAll(MinecraftServer server) {
        Map<UUID, PlayerQuestData> out = new HashMap<>();
        Path file = file(server);
        if (!Files.exists(file)) return out;
        try {
            String json = Files.readString(file, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            if (root.has("players") && root.get("players").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("players").entrySet()) {
                    try {
                        // An entry whose key is not a valid UUID, or that throws while converting,
                        // is skipped silently and the rest still load.
                        UUID id = UUID.fromString(e.getKey());
                        PlayerQuestData data = PlayerQuestData.fromJson(id, e.getValue().toString());
                        // Freshly loaded data matches the file, so it starts clean.
                        data.clearDirty();
                        out.put(id, data);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Failed to read quest progress file: {}", e.getMessage());
        }
        return out;
    }

    public static void saveAll(MinecraftServer server, Collection<PlayerQuestData> all) {
        // If nothing is dirty the file is left untouched. Otherwise every player in all is
        // written, not only the dirty ones, because the file is rewritten as a whole.
        boolean anyDirty = all.stream().anyMatch(PlayerQuestData::isDirty);
        if (!anyDirty) return;

        JsonObject root = new JsonObject();
        JsonObject players = new JsonObject();
        for (PlayerQuestData data : all) {
            try {
                players.add(data.playerId().toString(), JsonParser.parseString(data.toJson()));
            } catch (Exception e) {
                QuestForge.LOGGER.warn("Failed to serialize quest data for {}: {}", data.playerId(), e.getMessage());
            }
        }
        root.add("players", players);

        Path file = file(server);
        try {
            // write to a temp file first, then swap it in
            Path tmp = file.resolveSibling(file.getFileName().toString() + ".tmp");
            Files.writeString(tmp, root.toString(), StandardCharsets.UTF_8);
            // Dirty flags are cleared only after the move succeeds, so a failed write leaves them
            // set for the next save.
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            all.forEach(PlayerQuestData::clearDirty);
        } catch (IOException e) {
            QuestForge.LOGGER.warn("Failed to write quest progress file: {}", e.getMessage());
        }
    }
}
