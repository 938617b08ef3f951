/*
 * Holds one player's quest state: per-quest objective counters, the set of claimed quest ids and a
 * quest point total, plus a transient dirty flag. Most mutators set dirty only when they actually
 * change something, so a saver can skip untouched players and call clearDirty after writing.
 * toJson and fromJson convert through the private Dto with Gson. fromJson falls back to empty
 * state on blank or unparsable input.
 */
package dev.mark.questforge.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Persistent, per-player quest progress.
 *
 * <p>Stored structure per player:
 * <pre>
 * {
 *   "objectives": { "questId": [countPerSubTarget, ...] },
 *   "claimed": [ "questId", ... ],
 *   "questPoints": 0
 * }
 * </pre>
 */
public class PlayerQuestData {

    private static final Gson GSON = new GsonBuilder().create();

    private final UUID playerId;

    /** questId -> progress value per objective index. */
    private final Map<String, int[]> objectiveProgress = new HashMap<>();
    private final Set<String> claimed = new HashSet<>();
    private int questPoints = 0;

    /**
     * transient keeps Gson from writing it, and toJson serializes the Dto rather than this class
     * in any case.
     */
    private transient boolean dirty = false;

    public PlayerQuestData(UUID playerId) {
        this.playerId = playerId;
    }

    public UUID playerId() {
        return playerId;
    }

    /* ---- Per-quest objective progress ---- */

    public int[] progressFor(String questId, int objectiveCount) {
        int[] array = objectiveProgress.get(questId);
        // Returns the live stored array, creating or resizing it to objectiveCount so callers can
        // index it directly. A resize keeps the leading values: e.g. stored [3,5] with count 3
        // becomes [3,5,0], and with count 1 becomes [3].
        if (array == null || array.length != objectiveCount) {
            int[] resized = new int[objectiveCount];
            if (array != null) {
                System.arraycopy(array, 0, resized, 0, Math.min(array.length, objectiveCount));
            }
            objectiveProgress.put(questId, resized);
            array = resized;
        }
        return array;
    }

    public int[] rawProgress(String questId) {
        // Returns the stored array as is, or null if there is none; unlike progressFor it never
        // creates or resizes.
        return objectiveProgress.get(questId);
    }

    /** Sets the absolute raw progress value for one objective. */
    public void setObjectiveProgress(String questId, int index, int value, int objectiveCount) {
        int[] array = progressFor(questId, objectiveCount);
        // Out-of-range indices are ignored, and writing the value already stored leaves dirty
        // unchanged.
        if (index >= 0 && index < array.length && array[index] != value) {
            array[index] = value;
            dirty = true;
        }
    }

    /** Wipes the progress and claimed state of a single quest. */
    public void resetQuest(String questId) {
        // The non-short-circuit | makes both removals run; with || a quest that had progress would
        // keep its claimed mark.
        if (objectiveProgress.remove(questId) != null | claimed.remove(questId)) {
            dirty = true;
        }
    }

    /** Wipes ALL quest progress of this player. */
    public void resetAll() {
        objectiveProgress.clear();
        claimed.clear();
        questPoints = 0;
        // Dirty is set even when nothing was stored, and points are zeroed along with progress.
        dirty = true;
    }

    /* ---- Claimed rewards ---- */

    public boolean isClaimed(String questId) {
        return claimed.contains(questId);
    }

    public void markClaimed(String questId) {
        if (claimed.add(questId)) dirty = true;
    }

    public void unmarkClaimed(String questId) {
        if (claimed.remove(questId)) dirty = true;
    }

    /* ---- Quest points ---- */

    public int questPoints() {
        return questPoints;
    }

    public void addQuestPoints(int amount) {
        // Zero is a no-op; other amounts, negative ones included, are added as given with no lower
        // bound.
        if (amount == 0) return;
        questPoints += amount;
        dirty = true;
    }

    /* ---- Dirty flag ---- */

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty() {
        dirty = true;
    }

    public void clearDirty() {
        dirty = false;
    }

    /* ---- Serialization ---- */

    public String toJson() {
        Dto dto = new Dto();
        dto.objectives = objectiveProgress;
        // claimed is copied, while objectives passes the live map, which Gson only reads here.
        dto.claimed = new HashSet<>(claimed);
        dto.questPoints = questPoints;
        return GSON.toJson(dto);
    }

    public static PlayerQuestData fromJson(UUID playerId, String json) {
        PlayerQuestData data = new PlayerQuestData(playerId);
        if (json == null || json.isBlank()) return data;
        try {
            Dto dto = GSON.fromJson(json, Dto.class);
            if (dto != null) {
                // Arrays are taken as parsed, whatever their length; progressFor resizes them on
                // first use.
                if (dto.objectives != null) data.objectiveProgress.putAll(dto.objectives);
                if (dto.claimed != null) data.claimed.addAll(dto.claimed);
                // A missing questPoints field keeps the Dto default of 0.
                data.questPoints = dto.questPoints;
            }
        } catch (Exception ignored) {
            // corrupt data of single player - start fresh instead of crashing
        }
        return data;
    }

    private static final class Dto {
        Map<String, int[]> objectives = new HashMap<>();
        Set<String> claimed = new HashSet<>();
        int questPoints;
    }
}
