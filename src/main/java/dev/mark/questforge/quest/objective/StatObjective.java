/*
 * Reads one statistic from the player's stat handler on each poll and reports the raw value as the
 * count, so progress follows the live number rather than counted events. The id is parsed with
 * class_2960.method_12829 instead of RegistryUtil, and the display text can be overridden in the
 * config.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

/**
 * Reach a vanilla {@code minecraft:custom} statistic value -- e.g. distance
 * walked, jumps, damage dealt. Completion is read by polling the player's
 * statistics.
 *
 * <p>Config: {@code {"type":"stat","stat":"minecraft:walk_one_cm","amount":500000,
 * "label":"Walk 5km"}}</p>
 */
public class StatObjective extends QuestObjective {

    private final class_2960 stat;
    private final String label;

    public StatObjective(JsonObject json) {
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        // If method_12829 gives null, currentFromPoll reports 0 on every poll.
        this.stat = class_2960.method_12829(json.get("stat").getAsString());
        // super has already run, so required() holds the clamped amount; with no label and amount
        // 500 the text is "Reach 500".
        this.label = json.has("label") ? json.get("label").getAsString() : "Reach " + required();
    }

    @Override
    public String type() {
        return "stat";
    }

    @Override
    public int currentFromPoll(class_3222 player) {
        if (stat == null) return 0;
        try {
            // The raw value is returned without capping, so it can exceed required(), for example
            // 600000 against 500000.
            return player.method_14248().method_15024(class_3468.field_15419, stat);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8557);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470(label);
    }
}
