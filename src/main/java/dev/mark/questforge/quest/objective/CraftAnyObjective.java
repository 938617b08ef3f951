/*
 * Counts crafted items of any kind by passing the craft hook's item count straight through, so one
 * craft that makes 4 items adds 4 toward required().
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Craft items of any kind.
 *
 * <p>Config: {@code {"type":"craft_any","amount":<n>}}</p>
 */
public class CraftAnyObjective extends QuestObjective {

    public CraftAnyObjective(JsonObject json) {
        // Defaults to 1 when amount is absent; QuestObjective raises any value below 1 to 1.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
    }

    @Override
    public String type() {
        return "craft_any";
    }

    @Override
    public int onItemCrafted(int count) {
        return count;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8465);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Craft " + required() + " items");
    }
}
