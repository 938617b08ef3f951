/*
 * Holds one quest-book category: its id, display title, icon stack, accent colour and sort order.
 * fromJson builds it from JSON and supplies a default for every missing field.
 */
package dev.mark.questforge.quest;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

/** Groups quests together in the quest book. */
public class QuestCategory {
    private final class_2960 id;
    private final String title;
    private final class_1799 icon;
    private final int accentColor;
    private final int order;

    public QuestCategory(class_2960 id, String title, class_1799 icon, int accentColor, int order) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.accentColor = accentColor;
        this.order = order;
    }

    /**
     * The title falls back to a name taken from the id. The icon falls back to a fixed default
     * item when "icon" is absent.
     */
    public static QuestCategory fromJson(class_2960 id, JsonObject json) {
        String title = json.has("title") ? json.get("title").getAsString() : id.method_12832();
        class_1799 icon = new class_1799(json.has("icon")
                ? RegistryUtil.item(json.get("icon").getAsString())
                : class_1802.field_8529);
        int color = 0xFF16E0C8;
        if (json.has("color")) {
            // After any "#" is stripped, six or fewer hex digits get full alpha added, so
            // "#FF8800" becomes 0xFFFF8800. Longer input keeps its own alpha, so "80FF8800" stays
            // 0x80FF8800. Text that does not parse leaves the default 0xFF16E0C8.
            String raw = json.get("color").getAsString().replace("#", "");
            try {
                long parsed = Long.parseLong(raw, 16);
                color = raw.length() <= 6 ? (int) (0xFF000000L | parsed) : (int) parsed;
            } catch (NumberFormatException ignored) {
                // fall back to default accent color
            }
        }
        // Categories with no order share 100; categoriesSorted sorts ascending and breaks ties by
        // id text.
        int order = json.has("order") ? json.get("order").getAsInt() : 100;
        return new QuestCategory(id, title, icon, color, order);
    }

    public class_2960 id() {
        return id;
    }

    public String title() {
        return title;
    }

    public class_1799 icon() {
        return icon;
    }

    public int accentColor() {
        return accentColor;
    }

    public int order() {
        return order;
    }
}
