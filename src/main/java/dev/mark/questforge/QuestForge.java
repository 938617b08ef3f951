/*
 * Sets up the server side of the quest system by filling the objective and reward registries,
 * defining network payloads and their receivers, and adding the data-pack reload listener. It then
 * hooks server lifecycle and gameplay events so each one is routed to the per-server QuestManager.
 * A QuestManager is built on SERVER_STARTED and torn down on SERVER_STOPPING. Every later handler
 * looks it up with QuestManager.get and does nothing when that returns null. On a data-pack
 * reload, the latest parsed load is applied first and only then resynced to clients, so players
 * receive the new quests rather than the old ones.
 */
package dev.mark.questforge;

import dev.mark.questforge.command.QuestCommands;
import dev.mark.questforge.data.QuestReloadListener;
import dev.mark.questforge.net.QuestNetworking;
import dev.mark.questforge.quest.QuestManager;
import dev.mark.questforge.quest.objective.ObjectiveTypes;
import dev.mark.questforge.quest.reward.RewardTypes;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1269;
import net.minecraft.class_3222;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common (server-side) initializer. Client rendering lives in the client entrypoint. */
public class QuestForge implements ModInitializer {
    /**
     * Namespace string for this mod's identifiers.
     */
    public static final String MOD_ID = "questforge";
    /**
     * Shared logger; ClientConfig also writes its read and write warnings here.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("QuestForge");

    @Override
    public void onInitialize() {
        // 1. Registries first.
        ObjectiveTypes.registerDefaults();
        RewardTypes.registerDefaults();

        // 2. Networking payload definitions and server receivers.
        QuestNetworking.registerPayloads();
        // Receivers are registered right after the payload definitions they handle.
        QuestNetworking.registerServerReceivers();

        // 3. Quest data: the data-pack load listener.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new QuestReloadListener());

        // 4. Lifecycle + progression.
        registerLifecycle();
        // Each handler registered by these two methods fetches the manager per event instead of
        // caching it, so it follows whichever server instance is current.
        registerGameplayEvents();

        // 5. Commands.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) ->
                QuestCommands.register(dispatcher));

        LOGGER.info("QuestForge initialized.");
    }

    private void registerLifecycle() {
        // World loaded: build the manager from whatever the data-pack loader parsed.
        ServerLifecycleEvents.SERVER_STARTED.register(QuestManager::create);
        // A second SERVER_STARTED listener, registered after the one that builds the manager,
        // which runs the fixed command string "gamerule announceAdvancements false" through the
        // server's method_3734 with method_3739 as its source.
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                server.method_3734().method_44252(server.method_3739(), "gamerule announceAdvancements false"));
        ServerLifecycleEvents.SERVER_STOPPING.register(QuestManager::destroy);

        // Data-pack /reload: re-apply the freshly loaded quests and push them to clients.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // Returns early when no server has started a manager or when the loader has not yet
            // produced a load. A failed reload still reaches this point, and
            // QuestManager.latestLoad decides what gets applied.
            QuestManager manager = QuestManager.get(server);
            if (manager == null || QuestManager.latestLoad() == null) return;
            // Applying the load must come before resyncAll; otherwise clients would be sent the
            // previous quest set.
            manager.applyLoad(QuestManager.latestLoad());
            manager.resyncAll();
            // The number logged is the size of the list from method_3760().method_14571().
            LOGGER.info("Quest data reloaded and resynced to {} player(s).",
                    server.method_3760().method_14571().size());
        });

        // Player join/leave.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            QuestManager manager = QuestManager.get(server);
            // Join and leave are forwarded with handler.method_32311(); before a manager exists,
            // both are dropped.
            if (manager != null) manager.onPlayerJoin(handler.method_32311());
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            QuestManager manager = QuestManager.get(server);
            if (manager != null) manager.onPlayerLeave(handler.method_32311());
        });

        // Per-tick manager update.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            QuestManager manager = QuestManager.get(server);
            // Runs once at the end of every server tick while a manager exists.
            if (manager != null) manager.tick();
        });
    }

    private void registerGameplayEvents() {
        // Mining: break-block objectives.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only breakers that are class_3222 instances count. The block passed on is
            // state.method_26204(), not the position or block entity.
            if (player instanceof class_3222 serverPlayer) {
                QuestManager manager = QuestManager.get(serverPlayer.method_51469().method_8503());
                if (manager != null) manager.handleBlockBroken(serverPlayer, state.method_26204());
            }
        });

        // Interacting with a block: interact-block objectives.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Runs only when world.method_8608() is false and the player is a class_3222. The
            // block is read back from the world at hitResult.method_17777().
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                var block = world.method_8320(hitResult.method_17777()).method_26204();
                QuestManager manager = QuestManager.get(serverPlayer.method_51469().method_8503());
                if (manager != null) manager.handleBlockInteract(serverPlayer, block);
            }
            // The same class_1269.field_5811 is returned whether or not a manager handled the
            // interaction, so quest tracking never changes this callback's result.
            return class_1269.field_5811;
        });

        // Killing entities: kill-entity objectives.
        ServerLivingEntityEvents.AFTER_DEATH.register((killedEntity, damageSource) -> {
            // The kill counts only when damageSource.method_5529() is a class_3222. Deaths from
            // any other source never reach the manager.
            var attacker = damageSource.method_5529();
            if (attacker instanceof class_3222 serverPlayer) {
                QuestManager manager = QuestManager.get(serverPlayer.method_51469().method_8503());
                if (manager != null) manager.handleEntityKilled(serverPlayer, killedEntity.method_5864());
            }
        });

        // Moving between dimensions: enter-dimension objectives.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            QuestManager manager = QuestManager.get(player.method_51469().method_8503());
            // The identifier passed on is destination.method_27983().method_29177(). The origin
            // world is ignored.
            if (manager != null) manager.handleDimensionEntered(player, destination.method_27983().method_29177());
        });
    }
}
