/*
 * Completes on the first dimension-entered event whose id equals the configured dimension.
 * Progress comes only from that hook and never from polling. The configured id also chooses the
 * icon through substring checks and builds a capitalized label through prettify.
 */
package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Travel to a given dimension.
 *
 * <p>Config: {@code {"type":"dimension","dimension":"minecraft:the_nether"}}</p>
 */
public class DimensionObjective extends QuestObjective {

    private final class_2960 dimension;

    public DimensionObjective(JsonObject json) {
        // Fixed at 1, since the hook returns at most 1 for each entry.
        super(1);
        this.dimension = RegistryUtil.id(json.get("dimension").getAsString());
    }

    @Override
    public String type() {
        return "dimension";
    }

    @Override
    public int onDimensionEntered(class_2960 dimensionId) {
        // Ids are compared with equals rather than by reference, and a null configured id never
        // matches.
        return dimension != null && dimension.equals(dimensionId) ? 1 : 0;
    }

    @Override
    public class_1799 icon() {
        String path = dimension != null ? dimension.method_12832() : "";
        // Checks run in order, so a path containing "nether" gets the first icon before "end" is
        // tested, a path such as the_end gets the second, and anything else, including the empty
        // fallback, gets the default.
        if (path.contains("nether")) return new class_1799(class_1802.field_8328);
        if (path.contains("end")) return new class_1799(class_1802.field_20399);
        return new class_1799(class_1802.field_8270);
    }

    @Override
    public class_2561 displayText() {
        String path = dimension != null ? dimension.method_12832() : "unknown";
        return class_2561.method_43470("Travel to the " + prettify(path));
    }

    private static String prettify(String path) {
        String s = path.replace('_', ' ');
        // The empty check keeps charAt(0) from failing; "overworld" becomes "Overworld", so the
        // text reads "Travel to the Overworld".
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
