/*
 * Reward that gives a configured item in a configured amount, adding it to the player's inventory
 * one stack at a time. Its preview shows the count followed by the item's name.
 */
package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ItemReward extends QuestReward {
    private final class_1792 item;
    private final int amount;

    public ItemReward(JsonObject json) {
        this.item = RegistryUtil.item(json.get("item").getAsString());
        // Amount defaults to 1. A zero or negative value makes grant give nothing, because its
        // loop never runs.
        this.amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
    }

    @Override
    public String type() {
        return "item";
    }

    @Override
    public void grant(class_3222 player, PlayerQuestData data) {
        int remaining = amount;
        while (remaining > 0) {
            // Each pass gives at most one full stack, so 100 of an item with a limit of 64 gives
            // 64, then 36.
            int stackSize = Math.min(remaining, item.method_7882());
            class_1799 stack = new class_1799(item, stackSize);
            // A stack that does not fit in the inventory is dropped instead.
            if (!player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
            remaining -= stackSize;
        }
    }

    @Override
    public class_1799 icon() {
        // The icon count is capped at 64, not at the item's own stack limit.
        return new class_1799(item, Math.min(amount, 64));
    }

    @Override
    public class_2561 previewText() {
        return class_2561.method_43470(amount + "× ").method_10852(new class_1799(item).method_7964());
    }
}
