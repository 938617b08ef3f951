/*
 * Reward that passes a configured XP amount to the player when granted and previews it as the
 * number followed by XP.
 */
package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

import dev.mark.questforge.data.PlayerQuestData;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class XpReward extends QuestReward {
    private final int amount;

    public XpReward(JsonObject json) {
        // Unlike the other amount-based rewards here, a missing amount defaults to 0 rather than
        // 1.
        this.amount = json.has("amount") ? json.get("amount").getAsInt() : 0;
    }

    @Override
    public String type() {
        return "xp";
    }

    @Override
    public void grant(class_3222 player, PlayerQuestData data) {
        player.method_7255(amount);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8287);
    }

    @Override
    public class_2561 previewText() {
        return class_2561.method_43470(amount + " XP");
    }
}
