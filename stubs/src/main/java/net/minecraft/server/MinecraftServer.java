// Stand-in for the host (Minecraft): the integrated server. Its run folder holds world/ (with datapacks/ and the
// world's game rules) and config/; it loads data packs, registers commands, runs ticks and its queued work, and joins
// and drops players. The player manager, pack manager and advancement loader are nested classes.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_5218;
import net.minecraft.class_8779;

public class MinecraftServer {
    private static final Gson GSON = new Gson();
    private static final String ADVANCEMENTS = "story/root story/mine_stone story/upgrade_tools story/smelt_iron "
            + "story/enter_the_nether story/enchant_item nether/root end/root adventure/root adventure/kill_a_mob "
            + "husbandry/root husbandry/plant_seed";

    private final Path worldDir;
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Map<String, String> gameRules = new LinkedHashMap<>();
    private class_2170 commandManager;

    public MinecraftServer(Path runDir) {
        this.worldDir = runDir.resolve("world");
        worlds.put(class_2960.method_60655("minecraft", "overworld"),
                new class_3218(this, class_2960.method_60655("minecraft", "overworld"), class_2960.method_60655("minecraft", "plains")));
        worlds.put(class_2960.method_60655("minecraft", "the_nether"),
                new class_3218(this, class_2960.method_60655("minecraft", "the_nether"), class_2960.method_60655("minecraft", "nether_wastes")));
        worlds.put(class_2960.method_60655("minecraft", "the_end"),
                new class_3218(this, class_2960.method_60655("minecraft", "the_end"), class_2960.method_60655("minecraft", "the_end")));
        for (String rule : "announceAdvancements:true keepInventory:false doDaylightCycle:true spawnRadius:10".split(" ")) {
            gameRules.put(rule.split(":")[0], rule.split(":")[1]);
        }
    }

    /** Loads the world's game rules and data packs, registers commands, then fires SERVER_STARTED. */
    public void start() throws IOException {
        Files.createDirectories(worldDir.resolve("datapacks"));
        Path rules = worldDir.resolve("gamerules.json");
        if (Files.exists(rules)) {
            gameRules.putAll(GSON.<Map<String, String>>fromJson(Files.readString(rules), new TypeToken<Map<String, String>>() {}.getType()));
        }
        runReloadListeners(method_3836().method_29210());
        commandManager = new class_2170(this);
        // Passes null for the registry access and the environment, which the game always supplies.
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.dispatcher(), null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Drops every player, fires SERVER_STOPPING and saves the game rules. */
    public void stop() throws IOException {
        // Players are dropped before SERVER_STOPPING here, while the game fires it before
        // disconnecting anyone; SERVER_STOPPED is never fired.
        for (class_3222 player : new ArrayList<>(players)) leave(player);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        Files.writeString(worldDir.resolve("gamerules.json"), GSON.toJson(gameRules));
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Only END_SERVER_TICK fires; there is no START_SERVER_TICK and no world ticking.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Always queued for the next tick(), unlike the game, which runs a task at once when called on
     * the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /** An offline-mode player joins the overworld; the caller connects its client before the JOIN event. */
    public class_3222 createPlayer(String name) {
        return new class_3222(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name, overworld());
    }

    public void join(class_3222 player) {
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, this);
    }

    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), this);
        players.remove(player);
    }

    public class_3218 overworld() { return worlds.values().iterator().next(); }
    public class_3218 world(class_2960 dimension) { return worlds.get(dimension); }
    public Map<String, String> gameRules() { return gameRules; }

    /** The command source of a player: at the player, with the player's permission level. */
    public class_2168 commandSource(class_3222 player) {
        return new class_2168(this, player, player.method_73189(), player.permissionLevel, false);
    }

    public class_2170 method_3734() { return commandManager; }
    /**
     * At the origin, not at the overworld spawn as in the game.
     */
    public class_2168 method_3739() { return new class_2168(this, null, new class_243(0, 0, 0), 4, false); }
    public Path method_27050(class_5218 path) { return worldDir.resolve(path.relative()).normalize(); }
    public PlayerManager method_3760() { return new PlayerManager(); }
    public PackManager method_3836() { return new PackManager(); }
    public AdvancementLoader method_3851() { return new AdvancementLoader(); }

    /** /reload: runs the data reload listeners over the given packs, then fires END_DATA_PACK_RELOAD. */
    public CompletableFuture<Void> method_29439(Collection<String> packIds) {
        class_3300 resources = runReloadListeners(packIds);
        // Runs synchronously, returns an already completed future and never fires
        // START_DATA_PACK_RELOAD.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resources, true);
        return CompletableFuture.completedFuture(null);
    }

    private class_3300 runReloadListeners(Collection<String> packIds) {
        List<Path> dataDirs = new ArrayList<>();
        // The vanilla pack adds no data here.
        if (packIds.contains("fabric")) dataDirs.add(FabricLoader.getInstance().modDataDir());
        for (String id : packIds) {
            if (id.startsWith("file/")) dataDirs.add(worldDir.resolve("datapacks").resolve(id.substring(5)).resolve("data"));
        }
        class_3300 resources = new class_3300(dataDirs);
        for (SimpleSynchronousResourceReloadListener l : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            l.method_14491(resources);
        }
        return resources;
    }

    public final class PlayerManager {
        /**
         * An immutable copy, where the game hands back its live player list.
         */
        public List<class_3222> method_14571() { return List.copyOf(players); }

        public class_3222 method_14602(UUID id) {
            return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
        }
    }

    public final class PackManager {
        /** The mod's own data ("fabric") and each folder of world/datapacks/ that has a data/ folder, by name. */
        public Collection<String> method_29210() {
            List<String> ids = new ArrayList<>(List.of("vanilla", "fabric"));
            try (Stream<Path> packs = Files.list(worldDir.resolve("datapacks"))) {
                // Any folder with data/ counts and is enabled, with no pack.mcmeta needed and no
                // zip packs.
                packs.filter(p -> Files.isDirectory(p.resolve("data"))).map(p -> "file/" + p.getFileName()).sorted().forEach(ids::add);
            } catch (IOException ignored) {
                // no datapacks folder: only the built-in packs
            }
            return ids;
        }
    }

    public static final class AdvancementLoader {
        private static final Set<String> KNOWN = Set.of(ADVANCEMENTS.split(" "));

        public class_8779 method_12896(class_2960 id) {
            return id.method_12836().equals("minecraft") && KNOWN.contains(id.method_12832()) ? new class_8779(id) : null;
        }
    }

    /** The game's announcement of an earned advancement, shown only while announceAdvancements is on. */
    public void announceAdvancement(class_1657 player, class_2960 id) {
        if (Boolean.parseBoolean(gameRules.get("announceAdvancements"))) {
            System.out.println("[chat] " + player.method_5477().getString() + " has made the advancement [" + id.method_12832() + "]");
        }
    }
}
