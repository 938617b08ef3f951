// Stand-in for the host (Minecraft + Fabric): the launcher that does the game's part. It loads the mod as Fabric does,
// starts the server in a run folder, initialises the client, joins one player, and turns each line typed on standard
// input into one host event; after each line, one server tick, the client's queued work, a client tick and a frame.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1719;
import net.minecraft.class_1734;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public final class Launcher {
    private static boolean modLoaded;

    public final MinecraftServer server;
    public final class_310 client = class_310.method_1551();
    public final class_3222 player;
    private int mouseX, mouseY;
    /** Where the frame after this line is written, if the line asked for a screenshot. */
    private Path shot;

    private Launcher(Path runDir) throws Exception {
        FabricLoader.getInstance().setRunDir(runDir);
        if (!modLoaded) {
            FabricLoader.getInstance().loadMod();
            FabricLoader.getInstance().initClient();
            modLoaded = true;
        }
        server = new MinecraftServer(runDir);
        server.start();
        player = server.createPlayer("Player");
        client.connect(player);
        server.join(player);
        client.joined();
        tick();
    }

    /** Loads the mod (once per process), starts the server in runDir and joins the player. */
    public static Launcher start(Path runDir) throws Exception {
        // The mod's log goes with the rest of the output, at INFO even under mvn -q.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        return new Launcher(runDir);
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("[host] Player joined. Type /<command>, a verb, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                launcher.run(line);
            } catch (Exception e) {
                System.out.println("[host] " + e);
            }
        }
        launcher.stop();
    }

    public void stop() throws Exception {
        client.disconnect();
        server.stop();
        System.out.println("[host] Server stopped.");
    }

    private void tick() {
        server.tick();
        client.tick();
    }

    /** One typed line: its host event and one tick, then the client draws a frame, as the game does between inputs. */
    public void run(String line) throws Exception {
        try {
            event(line);
        } finally {
            Path file = shot;
            shot = null;
            client.frame(mouseX, mouseY, file);
            if (file != null) say("screenshot written to " + file.toAbsolutePath());
        }
    }

    private void event(String line) throws Exception {
        String[] w = line.strip().split("\\s+");
        class_3218 world = (class_3218) player.method_51469();
        class_2338 front = player.method_24515().add(0, 0, 1);
        switch (w[0]) {
            case "" -> { }
            // Each handled line ends with one tick, so this loop adds N-1 and "tick N" gives N in
            // all. Both 0 and 1 give a single tick.
            case "tick" -> { for (int i = 1; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) tick(); }
            case "op" -> {
                player.permissionLevel = Integer.parseInt(w[1]);
                say("Player's permission level is now " + player.permissionLevel);
            }
            case "break" -> {
                class_2248 block = block(w[1]);
                if (block == null) return;
                // Unlike a break in the game, the block is only set to air before the event fires.
                // Nothing drops, and the block entity passed is null.
                world.setBlock(front, class_2246.field_10124);
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, front, new class_2680(block), null);
            }
            case "use" -> {
                class_2248 block = block(w[1]);
                if (block == null) return;
                world.setBlock(front, block);
                // The hand is passed as null and the callback's result is ignored. The game passes
                // the hand that was used and stops on any result other than pass.
                UseBlockCallback.EVENT.invoker().interact(player, world, null, new class_3965(front));
            }
            case "place" -> {
                class_1792 item = item(w[1]);
                if (!(item instanceof class_1747 blockItem)) {
                    say(w[1] + " is not a block item");
                    return;
                }
                blockItem.method_7712(new class_1750(player, world, new class_1799(blockItem), front));
            }
            case "craft", "smelt" -> {
                class_1792 item = item(w[1]);
                if (item == null) return;
                class_1799 stack = new class_1799(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (w[0].equals("craft")) new class_1734().method_7667(player, stack); else new class_1719().method_7667(player, stack);
                if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
            }
            case "kill" -> {
                class_2960 id = id(w[1]);
                if (id == null || !class_7923.field_41177.has(id)) {
                    say("Unknown entity type " + w[1]);
                    return;
                }
                // The mob is built only to be handed to the death event and is never added to the
                // world, unlike a death in the game.
                class_1297 mob = new class_1297(UUID.randomUUID(), class_7923.field_41177.method_63535(id), world);
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(mob, new class_1282(player));
            }
            case "travel" -> {
                class_2960 id = id(w[1]);
                class_3218 destination = id != null ? server.world(id) : null;
                if (destination == null) {
                    say("Unknown dimension " + w[1]);
                } else if (destination != world) {
                    player.setWorld(destination);
                    ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, world, destination);
                }
            }
            case "biome" -> world.setBiome(player.method_24515(), id(w[1]));
            case "structure" -> {
                if (!world.addStructure(id(w[1]), player.method_24515())) say("Unknown structure " + w[1]);
            }
            case "advancement" -> {
                class_2960 id = id(w[1]);
                if (server.method_3851().method_12896(id) == null) {
                    say("Unknown advancement " + w[1]);
                    return;
                }
                player.grant(id);
                server.announceAdvancement(player, id);
            }
            case "stat" -> player.setStat(id(w[1]), Integer.parseInt(w[2]));
            case "key" -> {
                client.pressKey(keyCode(w[1]));
                tick();
                class_437 screen = client.field_1755;
                say("screen: " + (screen == null ? "none" : screen));
                return;
            }
            case "type" -> {
                String text = line.strip().substring(4).strip();
                if (client.field_1755 != null) for (char c : text.toCharArray()) client.field_1755.charTyped(c);
            }
            case "click" -> {
                move(w[1], w[2]);
                if (client.field_1755 != null) {
                    client.field_1755.method_25402(new class_11909(mouseX, mouseY, 0), false);
                    if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(mouseX, mouseY, 0));
                }
            }
            case "drag" -> {
                move(w[1], w[2]);
                class_437 screen = client.field_1755;
                if (screen == null) return;
                screen.method_25402(new class_11909(mouseX, mouseY, 0), false);
                int fromX = mouseX, fromY = mouseY;
                move(w[3], w[4]);
                screen.method_25403(new class_11909(mouseX, mouseY, 0), mouseX - fromX, mouseY - fromY);
                screen.method_25406(new class_11909(mouseX, mouseY, 0));
            }
            case "scroll" -> {
                move(w[1], w[2]);
                if (client.field_1755 != null) client.field_1755.method_25401(mouseX, mouseY, 0, Double.parseDouble(w[3]));
            }
            case "screenshot" -> {
                if (w.length > 3) move(w[2], w[3]);
                shot = Path.of(w[1]);
            }
            default -> {
                if (w[0].startsWith("/")) {
                    server.method_3734().method_44252(server.commandSource(player), line.strip().substring(1));
                } else {
                    say("Unknown verb " + w[0]);
                    return;
                }
            }
        }
        tick();
    }

    private void move(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    private static int keyCode(String key) {
        return switch (key.toUpperCase()) {
            case "ESC" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            case "UP" -> GLFW.GLFW_KEY_UP;
            case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "-" -> GLFW.GLFW_KEY_MINUS;
            case "=" -> GLFW.GLFW_KEY_EQUAL;
            default -> key.length() == 1 && Character.isLetter(key.charAt(0)) ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key);
        };
    }

    private static class_2960 id(String raw) { return class_2960.method_12829(raw); }

    private static class_2248 block(String raw) {
        class_2960 id = id(raw);
        if (id != null && class_7923.field_41175.has(id)) return class_7923.field_41175.method_63535(id);
        say("Unknown block " + raw);
        return null;
    }

    private static class_1792 item(String raw) {
        class_2960 id = id(raw);
        if (id != null && class_7923.field_41178.has(id)) return class_7923.field_41178.method_63535(id);
        say("Unknown item " + raw);
        return null;
    }

    private static void say(String message) { System.out.println("[host] " + message); }
}
