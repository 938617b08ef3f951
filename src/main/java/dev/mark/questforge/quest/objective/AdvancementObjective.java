/*
 * Turns one configured advancement id into a single-step objective whose count is worked out again
 * on every poll rather than built up from events. Each poll looks up the advancement entry through
 * the player's world and server, then asks the player's tracker whether that entry is done, giving
 * 1 or 0. The id is resolved once here and reused by both the poll and the display text.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Earn a vanilla advancement. Completion is read by polling the player's
 * advancement tracker: the objective is met once the advancement's progress
 * reports it as done.
 *
 * <p>Config: {@code {"type":"advancement","advancement":"minecraft:story/mine_stone"}}</p>
 */
public class AdvancementObjective extends QuestObjective {

    private final class_2960 advancementId;

    public AdvancementObjective(JsonObject json) {
        // Fixed at 1 because the poll can only report 0 or 1; an "amount" key in the config has no
        // effect.
        super(1);
        // A missing "advancement" key throws here, and ObjectiveTypes.deserialize catches that,
        // logs it and skips the objective.
        this.advancementId = RegistryUtil.id(json.get("advancement").getAsString());
    }

    @Override
    public String type() {
        return "advancement";
    }

    @Override
    public int currentFromPoll(class_3222 player) {
        if (advancementId == null) return 0;
        try {
            class_8779 entry = player.method_51469().method_8503()
                    .method_3851().method_12896(advancementId);
            // An id that matches no loaded entry reads as not done instead of failing.
            if (entry == null) return 0;
            return player.method_14236().method_12882(entry).method_740() ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8137);
    }

    @Override
    public class_2561 displayText() {
        String path = advancementId != null ? advancementId.method_12832() : "an advancement";
        return class_2561.method_43470("Earn advancement: " + path);
    }
}
