/*
 * Checks the biome at the player's current block position against the configured biome id each
 * time it is polled. Progress is therefore 1 only while the player stands inside that biome, and
 * the poll returns 0 again once they leave. The same id is wrapped into a registry key for the
 * match and feeds the display text.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Be standing in a given biome. Completion is read by polling the biome the
 * player is currently in.
 *
 * <p>Config: {@code {"type":"biome","biome":"minecraft:desert"}}</p>
 */
public class BiomeObjective extends QuestObjective {

    private final class_2960 biome;

    public BiomeObjective(JsonObject json) {
        // Fixed at 1 since the poll yields only 0 or 1.
        super(1);
        this.biome = RegistryUtil.id(json.get("biome").getAsString());
    }

    @Override
    public String type() {
        return "biome";
    }

    @Override
    public int currentFromPoll(class_3222 player) {
        if (biome == null) return 0;
        try {
            class_6880<class_1959> here = player.method_51469().method_23753(player.method_24515());
            // The id becomes a key in the biome registry and is compared with the holder at the
            // player's position, so an id naming no biome simply never matches.
            return here.method_40225(class_5321.method_29179(class_7924.field_41236, biome)) ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8895);
    }

    @Override
    public class_2561 displayText() {
        // Underscores become spaces, so a path of dark_forest reads "Explore the dark forest".
        String path = biome != null ? biome.method_12832().replace('_', ' ') : "somewhere";
        return class_2561.method_43470("Explore the " + path);
    }
}
