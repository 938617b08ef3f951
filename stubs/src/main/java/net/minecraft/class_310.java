// Stand-in for the host (Minecraft): MinecraftClient: a 480x270 GUI-scaled window, the client player once joined,
// the current screen, options, text renderer, a sound manager that prints what it plays, queued client work, key
// input and frames. Options, window and sound manager are nested classes.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    /** The game's own binding that opens the advancements screen. */
    private static final class_304 ADVANCEMENTS = new class_304("key.advancements", class_3675.class_307.field_1668, GLFW.GLFW_KEY_L,
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "misc")));
    static {
        class_304.ALL.add(ADVANCEMENTS);
    }

    public class_1657 field_1724;
    public class_437 field_1755;
    public final Options field_1690 = new Options();
    public final class_327 field_1772 = new class_327();
    /** The server-side player this client is connected as; null when not in a world. */
    public class_3222 connection;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static class_310 method_1551() { return INSTANCE; }

    /** Mixin HEAD hooks first; then the screen is sized and initialised, or null closes it. */
    public void method_1507(class_437 screen) {
        if (FabricLoader.getInstance().inject(class_310.class, "method_1507", screen) != null) return;
        field_1755 = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public SoundManager method_1483() { return new SoundManager(); }
    public Window method_22683() { return new Window(); }
    public void execute(Runnable task) { tasks.add(task); }

    /** Joins the world as the given server player, then fires the client's JOIN. */
    public void connect(class_3222 player) {
        connection = player;
        field_1724 = new class_1657(player.method_5667(), player.method_5477().getString(), null);
    }

    public void joined() { ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this); }

    public void disconnect() {
        field_1755 = null;
        field_1724 = null;
        connection = null;
    }

    /** Runs the queued work, the game's own key bindings, then END_CLIENT_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        while (ADVANCEMENTS.method_1436()) {
            if (field_1724 != null) method_1507(new class_457());
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** With a screen open the key goes to it; otherwise it counts for the bindings on that key. */
    public void pressKey(int key) {
        if (field_1755 != null) {
            field_1755.method_25404(new class_11908(key, 0, 0));
        } else {
            class_304.onKeyPressed(key);
        }
    }

    /** The world (a plain backdrop), the open screen, then the HUD unless hidden, written as a PNG. */
    public BufferedImage render(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(WIDTH * class_332.SCALE, HEIGHT * class_332.SCALE, BufferedImage.TYPE_INT_ARGB);
        class_332 ctx = new class_332(image, field_1772);
        ctx.method_25294(0, 0, WIDTH, HEIGHT * 2 / 3, 0xFF78A7FF);
        ctx.method_25294(0, HEIGHT * 2 / 3, WIDTH, HEIGHT, 0xFF5D8C3A);
        if (field_1755 != null) field_1755.method_25394(ctx, mouseX, mouseY, 0);
        if (!field_1690.field_1842) HudRenderCallback.EVENT.invoker().onHudRender(ctx, null);
        return image;
    }

    /** One frame, as the game draws between inputs: written as a PNG when a file is given, else dropped. */
    public void frame(int mouseX, int mouseY, Path file) throws IOException {
        BufferedImage image = render(mouseX, mouseY);
        if (file == null) return;
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    public static final class Options {
        public boolean field_1842;
    }

    public static final class Window {
        public int method_4486() { return WIDTH; }
        public int method_4502() { return HEIGHT; }
    }

    public static final class SoundManager {
        public void method_4873(class_1109 sound) {
            System.out.println("[sound] " + sound.sound().id() + " (master, volume " + sound.volume() + ", pitch " + sound.pitch() + ")");
        }
    }
}
