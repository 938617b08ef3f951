// Stand-in for the host (Minecraft): ActionResult of a use or placement.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5811 = new class_1269("PASS");
    public static final class_1269 SUCCESS = new class_1269("SUCCESS");
    private final String name;

    private class_1269(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
