package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3449;
import net.minecraft.class_7924;

/**
 * Be inside a given structure. Completion is read by polling whether the
 * player's block position falls inside a structure start of that type.
 *
 * <p>Config: {@code {"type":"structure","structure":"minecraft:village_plains"}}</p>
 */
public class StructureObjective extends QuestObjective {

    private final class_2960 structureId;

    public StructureObjective(JsonObject json) {
        // Binary objective: required is fixed at 1, and the poll reports presence right now.
        super(1);
        this.structureId = RegistryUtil.id(json.get("structure").getAsString());
    }

    @Override
    public String type() {
        return "structure";
    }

    @Override
    public int currentFromPoll(class_3222 player) {
        if (structureId == null) return 0;
        // Only a server world is searched. Any other world type reports 0.
        if (!(player.method_51469() instanceof class_3218 world)) return 0;
        try {
            // Resolves the id against the world's structure registry on every poll.
            var structureRegistry = world.method_30349().method_30530(class_7924.field_41246);
            class_3195 structure = structureRegistry.method_63535(structureId);
            // An id with no registered structure reports 0.
            if (structure == null) return 0;
            // Finds the start of this structure type whose bounds cover the player's block
            // position.
            class_3449 start = world.method_27056().method_38854(player.method_24515(), structure);
            // The empty start returned when nothing is found has no children, so it does not count.
            return (start != null && start.method_16657()) ? 1 : 0;
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions during the lookup report 0.
            return 0;
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8204);
    }

    @Override
    public class_2561 displayText() {
        String path = structureId != null ? structureId.method_12832().replace('_', ' ') : "a structure";
        return class_2561.method_43470("Locate " + path);
    }
}
