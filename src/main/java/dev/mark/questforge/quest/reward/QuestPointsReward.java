/*
 * Reward that adds a configured number of Quest Points to the player's quest data, defaulting to
 * 1.
 */
package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

import dev.mark.questforge.data.PlayerQuestData;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Grants Quest Points. */
public class QuestPointsReward extends QuestReward {
    private final int amount;

    public QuestPointsReward(JsonObject json) {
        this.amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
    }

    @Override
    public String type() {
        return "quest_points";
    }

    @Override
    public void grant(class_3222 player, PlayerQuestData data) {
        // The player argument is unused. The amount, including zero or negative values, is passed
        // straight to the quest data.
        data.addQuestPoints(amount);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_27063);
    }

    @Override
    public class_2561 previewText() {
        return class_2561.method_43470(amount + " Quest Points");
    }
}
