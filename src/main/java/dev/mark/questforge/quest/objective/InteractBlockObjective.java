/*
 * Counts uses of one configured block: the interact hook adds 1 only when the used block is the
 * same instance resolved at load. That block also supplies the icon and the name in the display
 * text.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Interact with (use) a specific block.
 *
 * <p>Config: {@code {"type":"interact_block","block":"minecraft:enchanting_table","amount":<n>}}</p>
 */
public class InteractBlockObjective extends QuestObjective {

    private final class_2248 block;

    public InteractBlockObjective(JsonObject json) {
        super(json.has("amount") ? json.get("amount").getAsInt() : 1);
        // A missing "block" key throws here; ObjectiveTypes.deserialize catches it and skips the
        // objective.
        this.block = RegistryUtil.block(json.get("block").getAsString());
    }

    @Override
    public String type() {
        return "interact_block";
    }

    @Override
    public int onBlockInteract(class_2248 interacted) {
        return interacted == block ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        return new class_1799(block.method_8389());
    }

    @Override
    public class_2561 displayText() {
        // The required count is left out of this text, so amount 5 still reads just "Use " plus
        // the block name.
        return class_2561.method_43470("Use ").method_10852(block.method_9518());
    }
}
