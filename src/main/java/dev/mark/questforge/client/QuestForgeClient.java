package dev.mark.questforge.client;

import dev.mark.questforge.client.gui.QuestScreen;
import dev.mark.questforge.client.hud.CompletionBanner;
import dev.mark.questforge.client.hud.QuestPointsHud;
import dev.mark.questforge.client.hud.QuestTrackerHud;
import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.data.QuestDataLoader;
import dev.mark.questforge.net.QuestPayloads;
import dev.mark.questforge.quest.QuestDefinition;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/** Client-side initializer: HUD rendering, key bindings, and sync receivers. Registered client-only. */
@Environment(EnvType.CLIENT)
public class QuestForgeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Loaded before anything reads the tracked list or corner.
        ClientConfig.load();
        QuestKeybinds.register();
        registerReceivers();

        // Ask the server for a fresh sync whenever we join a world.
        // State is static and survives between worlds, so every join asks for a fresh sync.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                ClientPlayNetworking.send(new QuestPayloads.RequestSync()));

        // HUD elements draw in this order, so later ones sit on top of earlier ones.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            QuestTrackerHud.render(drawContext);
            CompletionBanner.render(drawContext);
            QuestPointsHud.render(drawContext);
        });
    }

    private void registerReceivers() {
        // Server sent the full quest definitions: rebuild the client's graph.
        ClientPlayNetworking.registerGlobalReceiver(QuestPayloads.SyncDefinitions.ID, (payload, context) -> {
            // Work is moved onto the client thread before the static state or an open screen is
            // touched.
            context.client().execute(() -> {
                ClientQuestState.setGraph(QuestDataLoader.parseSyncJson(payload.json()));
                refreshOpenScreen(context.client());
            });
        });

        // Server pushed this player's progress.
        ClientPlayNetworking.registerGlobalReceiver(QuestPayloads.SyncPlayerData.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Falls back to the zero UUID when no player exists, matching the placeholder.
                UUID uuid = context.client().field_1724 != null
                        ? context.client().field_1724.method_5667() : new UUID(0, 0);
                ClientQuestState.setData(PlayerQuestData.fromJson(uuid, payload.json()));
                refreshOpenScreen(context.client());
            });
        });

        // A quest just completed: show the banner and play a sound.
        ClientPlayNetworking.registerGlobalReceiver(QuestPayloads.QuestCompleted.ID, (payload, context) -> {
            context.client().execute(() -> {
                var client = context.client();
                // Looked up in the graph as it stands now, so a quest missing from it shows the
                // fallback item.
                class_1799 icon = iconFor(payload.questId());
                CompletionBanner.show(payload.title(), payload.rewardSummary(), icon);
                client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15195, 1.2F, 0.9F));
                refreshOpenScreen(client);
            });
        });
    }

    /** The completed quest's icon, or a fallback item on an unknown id. */
    private static class_1799 iconFor(String questId) {
        // A malformed id yields null here and falls through to the fallback item.
        class_2960 id = class_2960.method_12829(questId);
        if (id != null) {
            QuestDefinition quest = ClientQuestState.graph().get(id);
            if (quest != null) return quest.icon();
        }
        return new class_1799(class_1802.field_8137);
    }

    private static void refreshOpenScreen(class_310 client) {
        // Only an open QuestScreen is refreshed. Other screens are left alone.
        if (client.field_1755 instanceof QuestScreen screen) {
            screen.refresh();
        }
    }
}
