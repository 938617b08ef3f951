// Stand-in for the host (Minecraft): EntityType, with its display name and spawn group.
package net.minecraft;

public class class_1299<T> {
    private final String name;
    private final class_1311 group;

    public class_1299(String name, class_1311 group) {
        this.name = name;
        this.group = group;
    }

    public class_1311 method_5891() { return group; }
    public class_2561 method_5897() { return class_2561.method_43470(name); }
}
