/*
 * Counts every block break toward a total: the break hook ignores which block it was and returns 1
 * each time, so required() is the number of breaks needed.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Break any block, total.
 *
 * <p>Config: {@code {"type":"break_any","amount":<n>}}</p>
 */
public class BreakAnyObjective extends QuestObjective {

    public BreakAnyObjective(JsonObject json) {
        // Without an amount one break is enough; QuestObjective raises zero or negative values to
        // 1, so "amount":0 still needs one break.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
    }

    @Override
    public String type() {
        return "break_any";
    }

    @Override
    public int onBlockBroken(class_2248 block) {
        return 1;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8403);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Mine " + required() + " blocks");
    }
}
