/*
 * Registers two key bindings, defaulting to J and Z, under a "questforge:general" category, and
 * polls them on each client tick. One opens a QuestScreen and the other flips a session-only flag
 * for the quest-points overlay. register must run before the tick handler reads the bindings.
 */
package dev.mark.questforge.client;

import dev.mark.questforge.client.gui.QuestScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Key bindings shown in the vanilla Controls menu. */
@Environment(EnvType.CLIENT)
public final class QuestKeybinds {

    /** Our binding category in the Controls menu ("questforge:general"). */
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("questforge", "general"));

    /**
     * Null until register is called.
     */
    public static class_304 openQuests;
    public static class_304 toggleQpOverlay;

    /** Session toggle for the quest-points overlay; off by default. */
    private static boolean qpOverlay = false;

    /**
     * Never written to the config file, so it resets to off on every launch.
     */
    public static boolean isQpOverlayOn() { return qpOverlay; }

    private QuestKeybinds() {}

    public static void register() {
        openQuests = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.questforge.open_quests", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J, CATEGORY));
        toggleQpOverlay = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.questforge.toggle_qp_overlay", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Z, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true; each true result may open a new QuestScreen,
            // but only when client.field_1724 is non-null.
            while (openQuests.method_1436()) {
                if (client.field_1724 != null) client.method_1507(new QuestScreen());
            }
            while (toggleQpOverlay.method_1436()) {
                // Flipped once per true result, so two such results in one tick leave the flag
                // unchanged.
                qpOverlay = !qpOverlay;
            }
        });
    }
}
