package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

import dev.mark.questforge.QuestForge;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of reward types, keyed by id. Rewards referencing unknown types
 * are skipped with a warning.
 */
public final class RewardTypes {
    private static final Map<String, RewardType> TYPES = new HashMap<>();

    private RewardTypes() {}

    public static void register(String id, RewardType type) {
        // The first registration for an id wins. Later ones are logged and ignored.
        if (TYPES.putIfAbsent(id, type) != null) {
            QuestForge.LOGGER.warn("Reward type '{}' registered twice; keeping the first.", id);
        }
    }

    /** Parses a reward entry. Returns null for unknown types or malformed entries. */
    public static QuestReward deserialize(JsonObject json) {
        // A missing "type" field is looked up like any other id.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        RewardType factory = TYPES.get(type);
        if (factory == null) {
            QuestForge.LOGGER.warn("Unknown reward type '{}' — skipping reward.", type);
            return null;
        }
        // Constructors read required fields with json.get, so a missing field throws. That ends up
        // here as null.
        try {
            return factory.fromJson(json);
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Failed to parse reward of type '{}': {}", type, e.getMessage());
            return null;
        }
    }

    /**
     * Registers the built-in reward types.
     */
    public static void registerDefaults() {
        register("item", ItemReward::new);
        register("xp", XpReward::new);
        register("quest_points", QuestPointsReward::new);
        register("command", CommandReward::new);
    }
}
