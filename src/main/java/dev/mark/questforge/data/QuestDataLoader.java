/*
 * Collects every .json resource under quest_categories, quests and shop into one combined
 * JsonObject, keyed by section and then by derived id. It parses that object into a QuestGraph and
 * returns both the graph and the combined JSON as text. parseSyncJson runs the same parseCombined
 * path, so a receiver of syncJson rebuilds the graph by the same rules. Failures are logged and
 * skipped per file or entry rather than aborting the load.
 */
package dev.mark.questforge.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.mark.questforge.QuestForge;
import dev.mark.questforge.quest.QuestCategory;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestGraph;
import dev.mark.questforge.shop.ShopEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Reads quest category, quest and shop definitions from a resource manager
 * and combines them into one JSON blob that can also be parsed back into a graph.
 */
public final class QuestDataLoader {

    private static final Gson GSON = new Gson();

    private static final String CATEGORY_DIR = "quest_categories";
    private static final String QUEST_DIR = "quests";
    private static final String SHOP_DIR = "shop";

    private QuestDataLoader() {
    }

    /**
     * Result of reloading all quest data.
     *
     * @param graph    the parsed graph
     * @param syncJson combined JSON `{ "categories": {...}, "quests": {...}, "shop": {...} }` to sync to clients
     */
    public record LoadResult(QuestGraph graph, String syncJson) {
    }

    /**
     * Scans {@code quest_categories/}, {@code quests/} and {@code shop/}
     * of the given resource manager for JSON files.
     */
    public static LoadResult loadFromResources(class_3300 manager) {
        JsonObject categoryBlob = new JsonObject();
        JsonObject questBlob = new JsonObject();

        // Only paths ending in .json are listed. Keys come from idFromPath, which drops
        // subfolders, so same-named files in different subfolders of one namespace share a key,
        // and whichever is added last replaces the others in the blob.
        Map<class_2960, class_3298> categoryResources = manager.method_14488(
                CATEGORY_DIR, id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> entry : categoryResources.entrySet()) {
            class_2960 id = idFromPath(entry.getKey(), CATEGORY_DIR);
            JsonObject json = read(entry.getValue());
            // Files that fail to read or are not a JSON object are skipped; read has already
            // logged the reason.
            if (id != null && json != null) categoryBlob.add(id.toString(), json);
        }

        Map<class_2960, class_3298> questResources = manager.method_14488(
                QUEST_DIR, id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> entry : questResources.entrySet()) {
            class_2960 id = idFromPath(entry.getKey(), QUEST_DIR);
            JsonObject json = read(entry.getValue());
            if (id != null && json != null) questBlob.add(id.toString(), json);
        }

        JsonObject shopBlob = new JsonObject();
        Map<class_2960, class_3298> shopResources = manager.method_14488(
                SHOP_DIR, id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> entry : shopResources.entrySet()) {
            class_2960 id = idFromPath(entry.getKey(), SHOP_DIR);
            JsonObject json = read(entry.getValue());
            if (id != null && json != null) shopBlob.add(id.toString(), json);
        }

        JsonObject combined = new JsonObject();
        combined.add("categories", categoryBlob);
        combined.add("quests", questBlob);
        combined.add("shop", shopBlob);

        // The graph is built from the same combined object that is serialized as syncJson, so both
        // sides parse identical input.
        QuestGraph graph = parseCombined(combined);
        QuestForge.LOGGER.info("Loaded {} quest categories, {} quests and {} shop entries.", categoryBlob.size(),
                questBlob.size(), shopBlob.size());
        return new LoadResult(graph, GSON.toJson(combined));
    }

    /** Rebuilds a graph from synced JSON. */
    public static QuestGraph parseSyncJson(String json) {
        try {
            // Any failure, including text that is not a JSON object, yields an empty graph with no
            // categories and no quests instead of throwing.
            return parseCombined(JsonParser.parseString(json).getAsJsonObject());
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Failed to parse synced quest data: {}", e.getMessage());
            return new QuestGraph(List.of(), List.of());
        }
    }

    /**
     * Keys that method_12829 returns null for, and entries whose fromJson throws, are dropped; a
     * missing section just leaves its list empty.
     */
    private static QuestGraph parseCombined(JsonObject combined) {
        List<QuestCategory> categories = new ArrayList<>();
        List<QuestDefinition> quests = new ArrayList<>();

        if (combined.has("categories")) {
            for (Map.Entry<String, JsonElement> entry : combined.getAsJsonObject("categories").entrySet()) {
                class_2960 id = class_2960.method_12829(entry.getKey());
                if (id == null) continue;
                try {
                    categories.add(QuestCategory.fromJson(id, entry.getValue().getAsJsonObject()));
                } catch (Exception e) {
                    QuestForge.LOGGER.warn("Bad category '{}': {}", id, e.getMessage());
                }
            }
        }
        if (combined.has("quests")) {
            for (Map.Entry<String, JsonElement> entry : combined.getAsJsonObject("quests").entrySet()) {
                class_2960 id = class_2960.method_12829(entry.getKey());
                if (id == null) continue;
                try {
                    quests.add(QuestDefinition.fromJson(id, entry.getValue().getAsJsonObject()));
                } catch (Exception e) {
                    QuestForge.LOGGER.warn("Bad quest '{}': {}", id, e.getMessage());
                }
            }
        }
        // The graph is created before the shop is parsed; shop entries are attached afterwards,
        // and only when a shop section exists.
        QuestGraph graph = new QuestGraph(categories, quests);
        if (combined.has("shop")) {
            List<ShopEntry> shop = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : combined.getAsJsonObject("shop").entrySet()) {
                class_2960 id = class_2960.method_12829(entry.getKey());
                if (id == null) continue;
                try {
                    shop.add(ShopEntry.fromJson(id, entry.getValue().getAsJsonObject()));
                } catch (Exception e) {
                    QuestForge.LOGGER.warn("Bad shop entry '{}': {}", id, e.getMessage());
                }
            }
            // Sorted by ascending cost; List.sort is stable, so entries of equal cost keep the
            // order the shop object iterated them in.
            shop.sort(Comparator.comparingInt(ShopEntry::cost));
            graph.setShopEntries(shop);
        }
        return graph;
    }

    /**
     * Keeps the namespace from method_12836 and takes only the last segment of the method_12832
     * string without .json. E.g. quests/mining/first_steps.json becomes first_steps. Returns null
     * when nothing is left, as for a path ending in /.json.
     */
    private static class_2960 idFromPath(class_2960 resourceId, String dir) {
        String path = resourceId.method_12832();
        int slash = path.lastIndexOf('/');
        String fileName = slash >= 0 ? path.substring(slash + 1) : path;
        if (fileName.endsWith(".json")) fileName = fileName.substring(0, fileName.length() - 5);
        if (fileName.isEmpty()) return null;
        return class_2960.method_60655(resourceId.method_12836(), fileName);
    }

    private static JsonObject read(class_3298 resource) {
        try (InputStream stream = resource.method_14482();
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            // A top level that is not an object throws from getAsJsonObject and lands in the same
            // catch; both streams are closed by try-with-resources.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Failed reading quest resource: {}", e.getMessage());
            return null;
        }
    }
}
