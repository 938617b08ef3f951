/*
 * Counts kills of one configured entity type, matched by reference in the kill hook, and names
 * that type in the display text. When entityType is null the hook never counts and the text falls
 * back to a generic word.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Kill a specific entity type.
 *
 * <p>Config: {@code {"type":"kill_entity","entity":"minecraft:zombie","amount":<n>}}</p>
 */
public class KillEntityObjective extends QuestObjective {

    private final class_1299<?> entityType;

    public KillEntityObjective(JsonObject json) {
        // Defaults to one kill when amount is absent; QuestObjective raises values below 1 to 1.
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        this.entityType = RegistryUtil.entityType(json.get("entity").getAsString());
    }

    @Override
    public String type() {
        return "kill_entity";
    }

    @Override
    public int onEntityKilled(class_1299<?> killed) {
        // The null check comes first so that a null configured type cannot match a null killed
        // type.
        return entityType != null && killed == entityType ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8371);
    }

    @Override
    public class_2561 displayText() {
        // With amount 10 and a null type the text reads "Defeat 10× entities".
        class_2561 name = entityType != null ? entityType.method_5897() : class_2561.method_43470("entities");
        return class_2561.method_43470("Defeat " + required() + "× ").method_10852(name);
    }
}
