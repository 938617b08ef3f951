/*
 * Counts smelted items of any kind by passing the smelt hook's item count straight through, so an
 * event reporting 6 items adds 6 toward required().
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Smelt items of any kind.
 *
 * <p>Config: {@code {"type":"smelt_any","amount":<n>}}</p>
 */
public class SmeltAnyObjective extends QuestObjective {

    public SmeltAnyObjective(JsonObject json) {
        // Defaults to 1 when amount is absent; QuestObjective raises any value below 1 to 1.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
    }

    @Override
    public String type() {
        return "smelt_any";
    }

    @Override
    public int onItemSmelted(int count) {
        return count;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8732);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Smelt " + required() + " items");
    }
}
