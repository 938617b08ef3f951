/*
 * Exercises reward claiming and the shop end to end. The test stands in for the client by sending
 * QuestPayloads through ClientPlayNetworking, then runs one tick through the TestHost so the
 * server handles the packet. It then checks the server's PlayerQuestData, the player's inventory
 * and experience, and the ClientQuestState mirror. It also covers item overflow, repeatable
 * quests, rejected claims, a failing reward, and the key bindings that open the book and toggle
 * the overlay.
 */
package dev.mark.questforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.client.QuestKeybinds;
import dev.mark.questforge.client.gui.QuestScreen;
import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.net.QuestPayloads;
import dev.mark.questforge.quest.QuestManager;
import dev.mark.questforge.quest.QuestStatus;
import dev.mark.questforge.quest.reward.QuestReward;
import dev.mark.questforge.quest.reward.RewardTypes;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RewardsTest {
    @TempDir
    Path dir;

    /**
     * One break_any objective with the default amount of 1, so a single block break makes the
     * quest completable.
     */
    private static final String DONE = "\"objectives\":[{\"type\":\"break_any\"}]";

    private static PlayerQuestData data(TestHost host) {
        return QuestManager.get(host.launcher.server).getData(host.launcher.player);
    }

    /**
     * The packet is sent before the tick so the server handles it within that tick, and the
     * returned output is what the claim produced.
     */
    private static String claim(TestHost host, String quest) throws Exception {
        ClientPlayNetworking.send(new QuestPayloads.ClaimReward(quest));
        return host.run("tick");
    }

    @Test
    void claimGrantsEveryRewardOnceAndTheClientShowsIt() throws Exception {
        // Four rewards of different types; the chat line lists their previews in this order, with
        // the command reward shown as Special reward.
        TestHost.dataFile(dir, "t/quests/all.json", "{" + DONE + ",\"rewards\":[{\"type\":\"item\",\"item\":\"minecraft:ender_pearl\","
                + "\"amount\":40},{\"type\":\"xp\",\"amount\":30},{\"type\":\"quest_points\",\"amount\":6},"
                + "{\"type\":\"command\",\"command\":\"say thanks\"}]}");
        try (TestHost host = new TestHost(dir)) {
            class_3222 player = host.launcher.player;
            host.run("break minecraft:stone");
            String out = claim(host, "t:all");
            assertTrue(out.contains("[chat] [Player] thanks"), out);
            assertTrue(out.contains("[chat] Claimed rewards: 40× Ender Pearl, 30 XP, 6 Quest Points, Special reward"), out);
            assertEquals(40, player.method_31548().method_18861(class_7923.field_41178.method_63535(class_2960.method_12829("ender_pearl"))));
            assertEquals(30, player.experience);
            assertEquals(QuestStatus.CLAIMED, ClientQuestState.statusOf(ClientQuestState.graph().get(class_2960.method_12829("t:all"))));
            assertEquals(6, ClientQuestState.questPoints());
            // A second claim of an already claimed quest grants nothing, so experience stays at
            // 30.
            claim(host, "t:all");
            assertEquals(30, player.experience);
        }
    }

    @Test
    void itemsThatDoNotFitAreDropped() throws Exception {
        // 36 slots of 64 hold 2304 stone, so the other 46 of the 2350 must be dropped rather than
        // lost.
        TestHost.dataFile(dir, "t/quests/big.json", "{" + DONE + ",\"rewards\":[{\"type\":\"item\",\"item\":\"minecraft:stone\",\"amount\":2350}]}");
        try (TestHost host = new TestHost(dir)) {
            host.run("break minecraft:stone");
            claim(host, "t:big");
            assertEquals(36 * 64, host.launcher.player.method_31548().method_18861(
                    class_7923.field_41178.method_63535(class_2960.method_12829("stone"))));
            assertEquals(2350 - 36 * 64, host.launcher.player.dropped.stream().mapToInt(s -> s.method_7947()).sum());
        }
    }

    @Test
    void aRepeatableQuestStartsOverWhenClaimed() throws Exception {
        String again = "{\"repeatable\":true,\"objectives\":[{\"type\":\"break_any\",\"amount\":2}],"
                + "\"rewards\":[{\"type\":\"quest_points\",\"amount\":1}]}";
        // The same quest exists under two namespaces, so the unnamespaced id again can be checked
        // against t:again.
        TestHost.dataFile(dir, "t/quests/again.json", again);
        TestHost.dataFile(dir, "minecraft/quests/again.json", again);
        try (TestHost host = new TestHost(dir)) {
            host.run("break minecraft:stone", "break minecraft:stone");
            claim(host, "t:again");
            assertEquals(1, data(host).questPoints());
            // Claiming a repeatable quest resets its counter to 0 and clears the claimed mark.
            assertEquals(0, data(host).rawProgress("t:again")[0]);
            assertFalse(data(host).isClaimed("t:again"));
            host.run("break minecraft:stone", "break minecraft:stone");
            claim(host, "t:again");
            assertEquals(2, data(host).questPoints());
            // The four breaks also filled minecraft:again. The first unnamespaced claim pays 1
            // point and resets it, and the second finds it reset and pays nothing, leaving 3.
            claim(host, "again");
            claim(host, "again");
            assertEquals(3, data(host).questPoints(), "an id without its namespace starts the same quest over");
        }
    }

    @Test
    void incompleteUnknownMalformedOrRewardlessClaimsChangeNothing() throws Exception {
        TestHost.dataFile(dir, "t/quests/bare.json", "{" + DONE + "}");
        try (TestHost host = new TestHost(dir)) {
            // In order: a built-in quest not yet done, an unknown id, a string that is not a valid
            // id, and t:bare before its block break.
            for (String id : new String[] {"questforge:first_logs", "t:nope", "Not An Id", "t:bare"}) {
                assertFalse(claim(host, id).contains("Claimed rewards"));
            }
            host.run("break minecraft:stone");
            // Even once completed, the rewardless quest is not marked claimed by a claim and adds
            // no points.
            claim(host, "t:bare");
            assertFalse(data(host).isClaimed("t:bare") || data(host).isClaimed("questforge:first_logs"));
            assertEquals(0, data(host).questPoints());
        }
    }

    @Test
    void aThrowingRewardIsLoggedAndTheOthersStillGranted() throws Exception {
        // Registers a reward type whose grant always throws, before the host loads the quest file
        // that names it.
        RewardTypes.register("test_throws", json -> new QuestReward() {
            @Override public String type() { return "test_throws"; }
            @Override public void grant(class_3222 player, PlayerQuestData data) { throw new IllegalStateException("boom"); }
            @Override public class_2561 previewText() { return class_2561.method_43470("Boom"); }
        });
        TestHost.dataFile(dir, "t/quests/risky.json", "{" + DONE + ",\"rewards\":[{\"type\":\"test_throws\"},{\"type\":\"quest_points\",\"amount\":3}]}");
        try (TestHost host = new TestHost(dir)) {
            host.run("break minecraft:stone");
            // The failing reward is logged with the quest id and its message. The quest_points
            // reward after it is still granted, and the quest is marked claimed.
            assertTrue(claim(host, "t:risky").contains("Reward grant failed for t:risky: boom"));
            assertEquals(3, data(host).questPoints());
            assertTrue(data(host).isClaimed("t:risky"));
        }
    }

    @Test
    void shopSellsForPointsAndRefusesWhenShort() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // Points are added to server data directly. The built-in iron_ingots entry costs 10,
            // so 5 is refused with a message naming both amounts.
            data(host).addQuestPoints(5);
            ClientPlayNetworking.send(new QuestPayloads.PurchaseShop("questforge:iron_ingots"));
            assertTrue(host.run("tick").contains("[action bar] Not enough Quest Points — need 10, you have 5."));
            // A malformed id and an unknown entry are both sent before one tick, and neither may
            // take points.
            ClientPlayNetworking.send(new QuestPayloads.PurchaseShop("bad id"));
            ClientPlayNetworking.send(new QuestPayloads.PurchaseShop("questforge:nothing"));
            host.run("tick");
            assertEquals(5, data(host).questPoints());
            // Bread costs 3, leaving 2, and that total reaches ClientQuestState within the same
            // tick.
            ClientPlayNetworking.send(new QuestPayloads.PurchaseShop("questforge:bread"));
            assertTrue(host.run("tick").contains("[chat] Purchased 8× Bread for 3 QP"));
            assertEquals(2, ClientQuestState.questPoints());
            assertEquals(8, host.launcher.player.method_31548().method_18861(class_7923.field_41178.method_63535(class_2960.method_12829("bread"))));
        }
    }

    @Test
    void keysOpenTheBookWithAPlayerAndToggleTheOverlay() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            var client = host.launcher.client;
            // The overlay flag is read first because its starting state is not fixed here; Z must
            // flip it.
            boolean overlay = QuestKeybinds.isQpOverlayOn();
            host.run("key Z");
            assertEquals(!overlay, QuestKeybinds.isQpOverlayOn());
            host.run("key J");
            assertInstanceOf(QuestScreen.class, client.field_1755);
            host.run("key ESC");
            assertNull(client.field_1755);
            // With field_1724 cleared, J must not open the book.
            client.field_1724 = null;
            host.run("key J");
            assertNull(client.field_1755);
        }
    }
}
