/*
 * Counts breaks of one configured block, matched by reference in the break hook. The same block
 * instance supplies both the icon and the name appended to the display text.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Break a specific block.
 *
 * <p>Config: {@code {"type":"break_block","block":"minecraft:diamond_ore","amount":<n>}}</p>
 */
public class BreakBlockObjective extends QuestObjective {

    private final class_2248 block;

    public BreakBlockObjective(JsonObject json) {
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        // A missing "block" key throws here; ObjectiveTypes.deserialize catches it and skips the
        // objective.
        this.block = RegistryUtil.block(json.get("block").getAsString());
    }

    @Override
    public String type() {
        return "break_block";
    }

    @Override
    public int onBlockBroken(class_2248 broken) {
        // Compared by reference, so only the exact instance resolved at load time adds 1; every
        // other block adds 0.
        return broken == block ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(block.method_8389());
    }

    @Override
    public class_2561 displayText() {
        // With amount 3 the text reads "Break 3× " followed by the block's name.
        return class_2561.method_43470("Break " + required() + "× ").method_10852(block.method_9518());
    }
}
