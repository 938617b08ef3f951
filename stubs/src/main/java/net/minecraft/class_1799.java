// Stand-in for the host (Minecraft): ItemStack, an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return count; }
    public class_1792 method_7909() { return item; }
    /**
     * Gives the item's plain name as literal text, where the game's ItemStack gives a custom name
     * if set, else a translatable item name.
     */
    public class_2561 method_7964() { return class_2561.method_43470(item.name()); }
    public void setCount(int count) { this.count = count; }
    public void decrement(int n) { count -= n; }

    @Override public String toString() { return count + " " + class_7923.field_41178.method_10221(item); }
}
