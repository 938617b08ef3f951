package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Obtain items. Completion is read by polling how many of the item the
 * player's inventory holds.
 *
 * <p>Config: {@code {"type":"item","item":"minecraft:oak_log","amount":<n>}}</p>
 */
public class ItemObjective extends QuestObjective {

    private final class_1792 item;

    public ItemObjective(JsonObject json) {
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        // "item" is mandatory. A missing key throws, and deserialize then skips the objective.
        this.item = RegistryUtil.item(json.get("item").getAsString());
    }

    @Override
    public String type() {
        return "item";
    }

    @Override
    public int currentFromPoll(class_3222 player) {
        // The count held right now; the manager latches it, so dropping items never lowers progress.
        return player.method_31548().method_18861(item);
    }

    @Override
    public class_1799 icon() {
        return new class_1799(item);
    }

    @Override
    public class_2561 displayText() {
        return class_2561.method_43470("Obtain " + required() + "× ").method_10852(new class_1799(item).method_7964());
    }
}
