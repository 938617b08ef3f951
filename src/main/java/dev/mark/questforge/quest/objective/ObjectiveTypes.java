package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.QuestForge;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of objective types. Call {@link #register} to plug in new
 * objective types referenced from quest files by their {@code "type"} id.
 */
public final class ObjectiveTypes {

    /**
     * Keyed by the "type" string used in quest files.
     */
    private static final Map<String, ObjectiveType> TYPES = new HashMap<>();

    private ObjectiveTypes() {}

    /** Registers an objective type. Duplicate ids keep the first registration. */
    public static void register(String id, ObjectiveType type) {
        // putIfAbsent keeps the earlier factory. A later call with the same id only logs a warning
        // and is ignored.
        if (TYPES.putIfAbsent(id, type) != null) {
            QuestForge.LOGGER.warn("Objective type '{}' registered twice; keeping the first.", id);
        }
    }

    /** Builds an objective from its JSON config, or {@code null} if malformed/unknown. */
    public static QuestObjective deserialize(JsonObject json) {
        // A missing "type" key is not an error here. It is looked up like any other id.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        ObjectiveType factory = TYPES.get(type);
        if (factory == null) {
            QuestForge.LOGGER.warn("Unknown objective type '{}' — skipping objective.", type);
            return null;
        }
        // Factories throw on absent or mistyped fields, such as getAsString on a missing key. Any
        // Exception is logged, and the caller receives null instead.
        try {
            return factory.fromJson(json);
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Failed to parse objective of type '{}': {}", type, e.getMessage());
            return null;
        }
    }

    /** Registers the built-in objective set. */
    public static void registerDefaults() {
        // Each id here must equal the matching subclass's type() string, since type() reports the
        // id it was registered under.
        register("item", ItemObjective::new);
        register("break_block", BreakBlockObjective::new);
        register("place_block", PlaceBlockObjective::new);
        register("interact_block", InteractBlockObjective::new);
        register("kill_entity", KillEntityObjective::new);
        register("dimension", DimensionObjective::new);
        register("biome", BiomeObjective::new);
        register("structure", StructureObjective::new);
        register("advancement", AdvancementObjective::new);
        register("break_any", BreakAnyObjective::new);
        register("place_any", PlaceAnyObjective::new);
        register("craft_any", CraftAnyObjective::new);
        register("smelt_any", SmeltAnyObjective::new);
        register("kill_hostile", KillHostileObjective::new);
        register("stat", StatObjective::new);
    }
}
