/*
 * Counts placements of one configured block, matched by reference in the place hook. The same
 * block instance supplies both the icon and the name appended to the display text.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Place a specific block.
 *
 * <p>Config: {@code {"type":"place_block","block":"minecraft:crafting_table","amount":<n>}}</p>
 */
public class PlaceBlockObjective extends QuestObjective {

    private final class_2248 block;

    public PlaceBlockObjective(JsonObject json) {
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        // A missing "block" key throws here; ObjectiveTypes.deserialize catches it and skips the
        // objective.
        this.block = RegistryUtil.block(json.get("block").getAsString());
    }

    @Override
    public String type() {
        return "place_block";
    }

    @Override
    public int onBlockPlaced(class_2248 placed) {
        // Compared by reference, so only the exact instance resolved at load time adds 1 and every
        // other block adds 0.
        return placed == block ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(block.method_8389());
    }

    @Override
    public class_2561 displayText() {
        // With amount 8 the text reads "Place 8× " followed by the block's name.
        return class_2561.method_43470("Place " + required() + "× ").method_10852(block.method_9518());
    }
}
