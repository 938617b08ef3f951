// Stand-in for the host (Minecraft): AdvancementsScreen, the game's advancements screen.
package net.minecraft;

public class class_457 extends class_437 {
    public class_457() {
        super(class_2561.method_43470("Advancements"));
    }
}
