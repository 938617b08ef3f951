/*
 * Registers the six quest payload types and the server handlers for the three that clients send,
 * and wraps the sends for the three that the server sends. registerPayloads binds each payload ID
 * to its codec for one direction. Payloads cannot be encoded or decoded until that has happened.
 * Each receiver finds the server through the sending player's world and queues the real work on
 * the server's executor, so QuestManager is only reached from the server thread. If no server or
 * no QuestManager is found, the request is dropped without a reply.
 */
package dev.mark.questforge.net;

import dev.mark.questforge.quest.QuestManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class QuestNetworking {
    private QuestNetworking() {}

    /**
     * playC2S entries are the payloads clients send and the server reads; playS2C entries are
     * those the server sends and clients read.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.playC2S().register(QuestPayloads.RequestSync.ID, QuestPayloads.RequestSync.CODEC);
        PayloadTypeRegistry.playC2S().register(QuestPayloads.ClaimReward.ID, QuestPayloads.ClaimReward.CODEC);
        PayloadTypeRegistry.playC2S().register(QuestPayloads.PurchaseShop.ID, QuestPayloads.PurchaseShop.CODEC);
        PayloadTypeRegistry.playS2C().register(QuestPayloads.SyncDefinitions.ID, QuestPayloads.SyncDefinitions.CODEC);
        PayloadTypeRegistry.playS2C().register(QuestPayloads.SyncPlayerData.ID, QuestPayloads.SyncPlayerData.CODEC);
        PayloadTypeRegistry.playS2C().register(QuestPayloads.QuestCompleted.ID, QuestPayloads.QuestCompleted.CODEC);
    }

    public static void registerServerReceivers() {
        // The three receivers share one pattern: they capture the player and payload, then run the
        // QuestManager call inside server.execute rather than on the networking callback.
        ServerPlayNetworking.registerGlobalReceiver(QuestPayloads.RequestSync.ID, (payload, context) -> {
            class_3222 player = context.player();
            // The server is reached through the player's world; a null result means there is
            // nowhere to queue the work, so the packet is ignored.
            MinecraftServer server = player.method_51469().method_8503();
            if (server == null) return;
            server.execute(() -> {
                QuestManager manager = QuestManager.get(server);
                // A null manager also discards the request, so a client asking too early gets no
                // sync.
                if (manager != null) manager.syncEverythingToPlayer(player);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(QuestPayloads.ClaimReward.ID, (payload, context) -> {
            class_3222 player = context.player();
            MinecraftServer server = player.method_51469().method_8503();
            if (server == null) return;
            server.execute(() -> {
                QuestManager manager = QuestManager.get(server);
                // The quest id is the raw string the client sent; any lookup or check of it
                // happens inside claimReward.
                if (manager != null) manager.claimReward(player, payload.questId());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(QuestPayloads.PurchaseShop.ID, (payload, context) -> {
            class_3222 player = context.player();
            MinecraftServer server = player.method_51469().method_8503();
            if (server == null) return;
            server.execute(() -> {
                QuestManager manager = QuestManager.get(server);
                if (manager != null) manager.purchaseShop(player, payload.entryId());
            });
        });
    }

    /**
     * The JSON is passed through unchanged; it must fit the JSON_STRING limit that the
     * SyncDefinitions codec applies.
     */
    public static void sendDefinitions(class_3222 player, String json) {
        ServerPlayNetworking.send(player, new QuestPayloads.SyncDefinitions(json));
    }

    public static void sendPlayerData(class_3222 player, String json) {
        ServerPlayNetworking.send(player, new QuestPayloads.SyncPlayerData(json));
    }

    public static void sendCompleted(class_3222 player, String questId, String title, String rewardSummary) {
        ServerPlayNetworking.send(player, new QuestPayloads.QuestCompleted(questId, title, rewardSummary));
    }
}
