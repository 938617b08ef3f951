// Stand-in for the host (Minecraft): Block, with its display name and block item.
package net.minecraft;

public class class_2248 {
    private final String name;
    private class_1792 item;

    public class_2248(String name) { this.name = name; }

    public String name() { return name; }
    public void setItem(class_1792 item) { this.item = item; }
    public class_1792 method_8389() { return item; }
    public class_2561 method_9518() { return class_2561.method_43470(name); }
}
