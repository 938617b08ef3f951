/*
 * Keeps one quest manager per running server, holding each player's quest data in memory and
 * driving it from gameplay hooks, a tick loop and player commands. Gameplay events enter through
 * the handle and track methods and share one incrementing walk over the quests. Each call to tick
 * polls every online player on every tenth call, sends any pending data syncs, and autosaves on
 * every 600th call. Claims, shop purchases, debug edits and progress changes all queue a data sync
 * that the next tick sends, rather than sending it at once. create must run before get returns a
 * manager, and destroy saves everything before dropping it.
 */
package dev.mark.questforge.quest;

import dev.mark.questforge.QuestForge;
import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.data.QuestDataLoader;
import dev.mark.questforge.data.QuestDataStorage;
import dev.mark.questforge.net.QuestNetworking;
import dev.mark.questforge.quest.objective.QuestObjective;
import dev.mark.questforge.quest.reward.QuestReward;
import dev.mark.questforge.shop.ShopEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Server-authoritative quest engine.
 *
 * Progress model
 * ──────────────
 *   * Incrementable objectives are driven by {@link #ingestEvent}, which is
 *     invoked for block break/interact/place, entity kill, dimension entry,
 *     crafting and smelting. Every active quest's matching objectives are
 *     bumped and clamped at their required amount.
 *   * Objectives without an event are sampled by a periodic server-tick
 *     poller ({@link #pollPlayer}) and latched
 *     (progress = max(existing, observed)), so they never regress.
 *   * A repeatable quest clears its progress and claimed flag when claimed,
 *     so it can be started again from zero.
 */
public class QuestManager {

    /**
     * One manager per server; get returns null for a server that create has not registered or that
     * destroy has removed, which the static track methods check for.
     */
    private static final Map<MinecraftServer, QuestManager> INSTANCES = new ConcurrentHashMap<>();

    /**
     * Most recent quest data load; a newly constructed manager seeds itself
     * from it.
     */
    private static volatile QuestDataLoader.LoadResult latestLoad;
    /**
     * Counted in tick calls; 600 is a multiple of POLL_INTERVAL_TICKS, so on an autosave call the
     * poll and sync in tick run first and the save includes their changes.
     */
    private static final int AUTOSAVE_INTERVAL_TICKS = 600;
    private static final int POLL_INTERVAL_TICKS = 10;

    private final MinecraftServer server;
    /**
     * Filled from storage in create and lazily by getData; nothing here removes entries, so
     * players who have left stay cached and are written on every save.
     */
    private final Map<UUID, PlayerQuestData> dataCache = new HashMap<>();
    /**
     * Players whose data changed since the last tick; being a set, several changes in one tick
     * still yield one data packet per player.
     */
    private final Set<UUID> needsSync = new HashSet<>();

    /**
     * The graph is empty and the definition payload has no categories or quests until a load is
     * applied, so a manager built before any load sees no quests.
     */
    private QuestGraph graph = new QuestGraph(List.of(), List.of());
    private String syncJson = "{\"categories\":{},\"quests\":{}}";

    private int tickCounter = 0;

    /**
     * Seeds only from the load known at construction time; loads published later through
     * setLatestLoad reach this manager only if applyLoad is called on it.
     */
    private QuestManager(MinecraftServer server) {
        this.server = server;
        if (latestLoad != null) {
            applyLoad(latestLoad);
        }
    }

    public static void setLatestLoad(QuestDataLoader.LoadResult load) { latestLoad = load; }
    public static QuestDataLoader.LoadResult latestLoad() { return latestLoad; }

    public static QuestManager create(MinecraftServer server) {
        QuestManager m = new QuestManager(server);
        // Stored player data fills the cache before the manager is registered, so get never hands
        // out a manager with an empty cache.
        m.dataCache.putAll(QuestDataStorage.loadAll(server));
        INSTANCES.put(server, m);
        return m;
    }

    public static QuestManager get(MinecraftServer server) {
        return INSTANCES.get(server);
    }

    public static void destroy(MinecraftServer server) {
        QuestManager m = INSTANCES.remove(server);
        // Saving here writes cached progress even when tick never reached an autosave boundary.
        if (m != null) m.saveAll();
    }

    /**
     * Swaps the graph and client payload together and leaves player progress as it is; players are
     * not resent definitions here, which resyncAll does.
     */
    public void applyLoad(QuestDataLoader.LoadResult load) {
        this.graph = load.graph();
        this.syncJson = load.syncJson();
    }

    public QuestGraph graph() { return graph; }

    public PlayerQuestData getData(UUID playerId) {
        // Creates a fresh record for the UUID on first access, so callers never get null.
        return dataCache.computeIfAbsent(playerId, PlayerQuestData::new);
    }

    public PlayerQuestData getData(class_3222 player) {
        return getData(player.method_5667());
    }

    public void onPlayerJoin(class_3222 player) {
        getData(player);
        // Definitions go out before the player's data, so the client has the quests before their
        // progress arrives.
        syncEverythingToPlayer(player);
    }

    public void onPlayerLeave(class_3222 player) {
        // Writes every cached player's data, not just the leaving one; the leaving player's
        // pending sync is dropped since they can no longer receive it.
        QuestDataStorage.saveAll(server, dataCache.values());
        needsSync.remove(player.method_5667());
    }

    // ------------------------------------------------------------------
    // Synchronization
    // ------------------------------------------------------------------

    public void syncEverythingToPlayer(class_3222 player) {
        QuestNetworking.sendDefinitions(player, syncJson);
        QuestNetworking.sendPlayerData(player, getData(player).toJson());
    }

    public void syncPlayerData(class_3222 player) {
        QuestNetworking.sendPlayerData(player, getData(player).toJson());
    }

    public void resyncAll() {
        // Only players online now are resent; others get everything when they join.
        for (class_3222 player : server.method_3760().method_14571()) {
            syncEverythingToPlayer(player);
        }
    }

    /** Marks a player as needing a progress/point sync on the next tick. */
    private void markNeedsSync(class_3222 player) {
        needsSync.add(player.method_5667());
    }

    // ------------------------------------------------------------------
    // Event ingestion — incrementable objectives
    // ------------------------------------------------------------------

    public void handleBlockBroken(class_3222 player, class_2248 block) {
        // Each handler passes a function giving how far a given objective advances for this event;
        // zero or less means the objective does not match.
        ingestEvent(player, obj -> obj.onBlockBroken(block));
    }

    public void handleBlockInteract(class_3222 player, class_2248 block) {
        ingestEvent(player, obj -> obj.onBlockInteract(block));
    }

    public void handleEntityKilled(class_3222 player, class_1299<?> type) {
        ingestEvent(player, obj -> obj.onEntityKilled(type));
    }

    public void handleDimensionEntered(class_3222 player, class_2960 dimensionId) {
        ingestEvent(player, obj -> obj.onDimensionEntered(dimensionId));
    }

    public void handleBlockPlaced(class_3222 player, class_2248 block) {
        ingestEvent(player, obj -> obj.onBlockPlaced(block));
    }

    public void handleItemCrafted(class_3222 player, int amount) {
        ingestEvent(player, obj -> obj.onItemCrafted(amount));
    }

    public void handleItemSmelted(class_3222 player, int amount) {
        ingestEvent(player, obj -> obj.onItemSmelted(amount));
    }

    /** Static entry points for hooks that only have the player at hand. */
    public static void trackPlaced(class_3222 player, class_2248 block) {
        // The manager is found through the server reached from the player; with no registered
        // manager the hook does nothing.
        QuestManager m = get(player.method_51469().method_8503());
        if (m != null) m.handleBlockPlaced(player, block);
    }

    public static void trackCrafted(class_3222 player, int amount) {
        QuestManager m = get(player.method_51469().method_8503());
        // Non-positive amounts are dropped here, before any quest is walked.
        if (m != null && amount > 0) m.handleItemCrafted(player, amount);
    }

    public static void trackSmelted(class_3222 player, int amount) {
        QuestManager m = get(player.method_51469().method_8503());
        if (m != null && amount > 0) m.handleItemSmelted(player, amount);
    }

    /**
     * Shared per-objective increment. Walks every active quest the player can
     * still advance, bumps matching objectives through {@code increment}, clamps
     * at required, and fires completion the first time a quest finishes.
     */
    private void ingestEvent(class_3222 player, ToIntFunction<QuestObjective> increment) {
        PlayerQuestData data = getData(player);
        boolean anyChange = false;

        for (QuestDefinition quest : graph.allQuests().values()) {
            // Quests with unmet prerequisites or already complete objectives are skipped, so a
            // finished but unclaimed quest gains no more progress.
            if (!graph.prerequisitesMet(quest, data)) continue;
            if (graph.areObjectivesComplete(quest, data)) continue;

            String questId = quest.id().toString();
            int total = quest.objectives().size();
            int[] progress = data.progressFor(questId, total);

            boolean questChanged = false;
            for (int i = 0; i < total; i++) {
                int amount = increment.applyAsInt(quest.objectives().get(i));
                if (amount <= 0) continue;
                int required = quest.objectives().get(i).required();
                // Example: required 10, progress 8, event amount 5 gives min(10, 13) = 10; a later
                // event gives 10 again, so next equals progress and nothing is written.
                int next = Math.min(required, progress[i] + amount);
                if (next != progress[i]) {
                    data.setObjectiveProgress(questId, i, next, total);
                    questChanged = true;
                }
            }

            if (questChanged) {
                anyChange = true;
                // Completion is rechecked only after a change, so an event that touches no
                // objective cannot send a second completion message.
                if (graph.areObjectivesComplete(quest, data)) {
                    onObjectivesCompleted(player, quest);
                }
            }
        }

        if (anyChange) markNeedsSync(player);
    }

    // ------------------------------------------------------------------
    // Server-side polling — polled objectives
    // ------------------------------------------------------------------

    private void pollPlayer(class_3222 player) {
        PlayerQuestData data = getData(player);
        boolean anyChange = false;

        for (QuestDefinition quest : graph.allQuests().values()) {
            if (!graph.prerequisitesMet(quest, data)) continue;
            if (graph.areObjectivesComplete(quest, data)) continue;

            String questId = quest.id().toString();
            int total = quest.objectives().size();
            int[] progress = data.progressFor(questId, total);

            boolean questChanged = false;
            for (int i = 0; i < total; i++) {
                QuestObjective obj = quest.objectives().get(i);
                int polled = obj.currentFromPoll(player);
                if (polled < 0) continue; // not pollable, skip
                int required = obj.required();
                // Latched: progress 7 with a poll of 4 stays 7, and a poll of 12 against required
                // 10 stores 10.
                int next = Math.min(required, Math.max(progress[i], polled));
                if (next != progress[i]) {
                    data.setObjectiveProgress(questId, i, next, total);
                    questChanged = true;
                }
            }

            if (questChanged) {
                anyChange = true;
                if (graph.areObjectivesComplete(quest, data)) {
                    onObjectivesCompleted(player, quest);
                }
            }
        }

        if (anyChange) markNeedsSync(player);
    }

    private void onObjectivesCompleted(class_3222 player, QuestDefinition quest) {
        // Only notifies the client and logs; rewards are granted later by claimReward.
        QuestNetworking.sendCompleted(player, quest.id().toString(), quest.title(), summarizeRewards(quest));
        QuestForge.LOGGER.debug("{} completed quest {}",
                player.method_5477().getString(), quest.id());
    }

    private String summarizeRewards(QuestDefinition quest) {
        // Joins the rewards' preview texts with commas, so two rewards give "A, B"; empty when the
        // quest has none.
        if (!quest.hasRewards()) return "";
        StringBuilder sb = new StringBuilder();
        for (QuestReward r : quest.rewards()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(r.previewText().getString());
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------
    // Rewards / shop
    // ------------------------------------------------------------------

    public boolean claimReward(class_3222 player, String questIdStr) {
        class_2960 id = class_2960.method_12829(questIdStr);
        // Unparseable ids and ids with no quest in the graph both return false with no message to
        // the player.
        if (id == null) return false;
        QuestDefinition quest = graph.get(id);
        if (quest == null) return false;
        // Progress and the claimed flag are keyed by the full id, so "foo" and "minecraft:foo" claim
        // the same quest.
        questIdStr = id.toString();

        PlayerQuestData data = getData(player);
        // Checks run in order: objectives complete, not already claimed unless repeatable, and at
        // least one reward, so a quest without rewards can never be claimed.
        if (!graph.areObjectivesComplete(quest, data)) return false;
        if (data.isClaimed(questIdStr) && !quest.repeatable()) return false;
        if (!quest.hasRewards()) return false;

        for (QuestReward reward : quest.rewards()) {
            try {
                // A reward that throws is logged and skipped; the remaining rewards are still
                // granted and the quest is still marked claimed.
                reward.grant(player, data);
            } catch (Exception e) {
                QuestForge.LOGGER.warn("Reward grant failed for {}: {}", questIdStr, e.getMessage());
            }
        }
        data.markClaimed(questIdStr);

        if (quest.repeatable()) {
            // Start a fresh cycle: clear this cycle's progress and the claimed flag.
            int total = quest.objectives().size();
            for (int i = 0; i < total; i++) {
                data.setObjectiveProgress(questIdStr, i, 0, total);
            }
            data.unmarkClaimed(questIdStr);
        }

        // Feedback runs only after a successful claim, and the summary lists all of the quest's
        // rewards even if a grant above threw.
        player.method_51469().method_8396(null, player.method_24515(),
                class_3417.field_15195, class_3419.field_15248, 0.7f, 1.2f);
        player.method_7353(
                class_2561.method_43470("Claimed rewards: ").method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470(summarizeRewards(quest)).method_27692(class_124.field_1068)),
                false);

        markNeedsSync(player);
        return true;
    }

    public boolean purchaseShop(class_3222 player, String shopIdStr) {
        class_2960 id = class_2960.method_12829(shopIdStr);
        if (id == null) return false;
        ShopEntry entry = graph.shopEntry(id);
        if (entry == null) return false;

        PlayerQuestData data = getData(player);
        // Example: 50 points against a cost of 80 fails with a message and leaves the points
        // untouched.
        if (data.questPoints() < entry.cost()) {
            player.method_7353(
                    class_2561.method_43470("Not enough Quest Points \u2014 need " + entry.cost() +
                            ", you have " + data.questPoints() + ".")
                            .method_27692(class_124.field_1061), true);
            return false;
        }

        // Points are taken before granting so nothing is granted without payment; if the grant
        // throws, the cost is refunded and the purchase returns false.
        data.addQuestPoints(-entry.cost());
        try {
            entry.grant(player);
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Shop grant failed for {}: {}", shopIdStr, e.getMessage());
            data.addQuestPoints(entry.cost());
            return false;
        }

        player.method_51469().method_8396(null, player.method_24515(),
                class_3417.field_15195, class_3419.field_15248, 0.6f, 1.4f);
        player.method_7353(
                class_2561.method_43470("Purchased ").method_27692(class_124.field_1075)
                        .method_10852(entry.label().method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(" for " + entry.cost() + " QP")
                                .method_27692(class_124.field_1080)),
                false);

        markNeedsSync(player);
        return true;
    }

    // ------------------------------------------------------------------
    // Debug / persistence / server lifecycle
    // ------------------------------------------------------------------

    public void debugComplete(class_3222 player, class_2960 questId) {
        // Throws for an unknown id instead of returning false, so the caller must handle the
        // exception.
        QuestDefinition quest = graph.get(questId);
        if (quest == null) throw new IllegalArgumentException("Unknown quest " + questId);
        PlayerQuestData data = getData(player);
        String key = questId.toString();
        int total = quest.objectives().size();
        for (int i = 0; i < total; i++) {
            // Sets each objective straight to its required amount, without the prerequisite checks
            // that event ingestion applies.
            data.setObjectiveProgress(key, i, quest.objectives().get(i).required(), total);
        }
        // Completion is still checked through the graph rather than assumed.
        if (graph.areObjectivesComplete(quest, data)) {
            onObjectivesCompleted(player, quest);
        }
        markNeedsSync(player);
    }

    public void debugReset(class_3222 player, class_2960 questId) {
        // Only changes data and queues a sync; no message is sent to the player.
        getData(player).resetQuest(questId.toString());
        markNeedsSync(player);
    }

    public void debugResetAll(class_3222 player) {
        getData(player).resetAll();
        markNeedsSync(player);
    }

    public void reloadFromDisk() {
        try {
            // Failures are logged and swallowed, so callers get no signal that the reload failed.
            server.method_29439(server.method_3836().method_29210());
        } catch (Exception e) {
            QuestForge.LOGGER.warn("Quest reload failed: {}", e.getMessage());
        }
    }

    public void tick() {
        // Example: call 10 polls all online players; call 600 polls, syncs and saves.
        tickCounter++;

        if (tickCounter % POLL_INTERVAL_TICKS == 0) {
            for (class_3222 player : server.method_3760().method_14571()) {
                pollPlayer(player);
            }
        }

        if (!needsSync.isEmpty()) {
            // Players offline at flush time are skipped and still cleared, so they catch up
            // through the full sync on join.
            for (UUID id : needsSync) {
                class_3222 player = server.method_3760().method_14602(id);
                if (player != null) syncPlayerData(player);
            }
            needsSync.clear();
        }

        if (tickCounter % AUTOSAVE_INTERVAL_TICKS == 0) saveAll();
    }

    public void saveAll() {
        // Writes every cached player, online or not.
        QuestDataStorage.saveAll(server, dataCache.values());
    }
}
