// Stand-in for the host (Minecraft): Item, with its display name and max stack size.
package net.minecraft;

public class class_1792 {
    private final String name;
    private final int maxCount;

    public class_1792(String name, int maxCount) {
        this.name = name;
        this.maxCount = maxCount;
    }

    public int method_7882() { return maxCount; }
    public String name() { return name; }
}
