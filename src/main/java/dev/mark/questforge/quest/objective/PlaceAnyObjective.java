/*
 * Counts every block placement toward a total: the place hook ignores which block it was and
 * returns 1 each time, so required() is the number of placements needed.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Place any block, total.
 *
 * <p>Config: {@code {"type":"place_any","amount":<n>}}</p>
 */
public class PlaceAnyObjective extends QuestObjective {

    public PlaceAnyObjective(JsonObject json) {
        // Without an amount one placement is enough; QuestObjective raises zero or negative values
        // to 1.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
    }

    @Override
    public String type() {
        return "place_any";
    }

    @Override
    public int onBlockPlaced(class_2248 block) {
        return 1;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_20390);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Place " + required() + " blocks");
    }
}
