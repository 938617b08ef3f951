/*
 * Immutable shop offer parsed from JSON that holds the item, amount, cost and display name. It
 * supplies an icon and label for display and gives the bought items to a player in stack-sized
 * pieces.
 */
package dev.mark.questforge.shop;

import com.google.gson.JsonObject;

import dev.mark.questforge.util.RegistryUtil;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** An item offered in the shop, with its amount and cost. */
public class ShopEntry {
    /**
     * The id is supplied by the caller rather than read from the JSON.
     */
    private final class_2960 id;
    private final String name;
    private final class_1792 item;
    private final int amount;
    private final int cost;

    private ShopEntry(class_2960 id, String name, class_1792 item, int amount, int cost) {
        this.id = id;
        this.name = name;
        this.item = item;
        this.amount = amount;
        this.cost = cost;
    }

    public static ShopEntry fromJson(class_2960 id, JsonObject json) {
        class_1792 item = RegistryUtil.item(json.get("item").getAsString());
        int amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
        int cost = json.has("cost") ? json.get("cost").getAsInt() : 1;
        // Without a "name" key, the item's display name is used as the entry name.
        String name = json.has("name") ? json.get("name").getAsString() : new class_1799(item).method_7964().getString();
        // Amount and cost are clamped to at least 1, so an amount of 0 becomes 1 and a cost of -5
        // becomes 1.
        return new ShopEntry(id, name, item, Math.max(1, amount), Math.max(1, cost));
    }

    public class_2960 id() {
        return id;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }

    public int cost() {
        return cost;
    }

    public class_1799 icon() {
        // The icon count is capped at the item's stack limit, so 100 of an item with a limit of 16
        // shows 16.
        return new class_1799(item, Math.min(amount, item.method_7882()));
    }

    public class_2561 label() {
        return class_2561.method_43470(amount + "× " + name);
    }

    public void grant(class_3222 player) {
        int remaining = amount;
        // Gives the amount in stacks of at most the stack limit. A stack that does not fit in the
        // inventory is dropped.
        while (remaining > 0) {
            int stackSize = Math.min(remaining, item.method_7882());
            class_1799 stack = new class_1799(item, stackSize);
            if (!player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
            remaining -= stackSize;
        }
    }
}
