// Stand-in for the host (Minecraft): PlayerEntity: name, inventory, dropped items, experience and messages.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 extends class_1297 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    public final List<class_1799> dropped = new ArrayList<>();
    public int experience;

    public class_1657(UUID uuid, String name, class_1937 world) {
        super(uuid, null, world);
        this.name = name;
    }

    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_1661 method_31548() { return inventory; }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // Unlike Minecraft, no item entity spawns; the stack is only recorded and printed.
        dropped.add(stack);
        System.out.println("[drop] " + name + " dropped " + stack);
    }

    public void method_7255(int amount) { experience += amount; }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.forConsole());
    }
}
