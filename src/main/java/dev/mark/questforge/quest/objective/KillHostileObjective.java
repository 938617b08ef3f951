/*
 * Counts kills of every entity type whose method_5891 result is the class_1311 constant tested in
 * the kill hook, adding 1 for each match toward required(). No specific type is configured, so
 * only the amount is read from JSON.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Kill hostile mobs -- counts any entity whose
 * {@code class_1299#method_5891()} is {@link class_1311#field_6302 MONSTER}.
 *
 * <p>Config: {@code {"type":"kill_hostile","amount":<n>}}</p>
 */
public class KillHostileObjective extends QuestObjective {

    public KillHostileObjective(JsonObject json) {
        // Defaults to one kill when amount is absent; zero or negative values are raised to 1 by
        // QuestObjective.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
    }

    @Override
    public String type() {
        return "kill_hostile";
    }

    @Override
    public int onEntityKilled(class_1299<?> type) {
        // A null type counts as 0 rather than throwing on the method call.
        return type != null && type.method_5891() == class_1311.field_6302 ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8802);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Defeat " + required() + " hostile mobs");
    }
}
