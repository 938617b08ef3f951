/*
 * Covers server start-up and the /quests command through a TestHost. It checks loading quest packs
 * from the mod and the world, the initial sync and later resyncs to the client, and the player
 * commands and their permission gate. It also covers reloads, saving progress to
 * world/questforge/progress.json, and the announceAdvancements game rule. Tests read the host's
 * output text for log and chat lines and compare server state with ClientQuestState.
 */
package dev.mark.questforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.quest.QuestManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    /**
     * A valid quest in the built-in getting_started category, reused as the pack file the load and
     * reload tests add.
     */
    private static final String QUEST = "{\"category\":\"questforge:getting_started\",\"objectives\":[{\"type\":\"break_any\"}],"
            + "\"rewards\":[{\"type\":\"quest_points\",\"amount\":2}]}";

    @Test
    void questDataLoadsFromTheModAndWorldPacksSkippingBrokenFiles() throws Exception {
        TestHost.dataFile(dir, "test/quests/extra.json", QUEST);
        // Unparseable JSON must be logged and skipped while the other files still load.
        TestHost.dataFile(dir, "test/quests/broken.json", "{ not json");
        try (TestHost host = new TestHost(dir)) {
            String log = host.output();
            assertTrue(log.contains("Failed reading quest resource"), log);
            // The three built-in quests plus test:extra make 4; the broken file adds none.
            assertTrue(log.contains("Loaded 1 quest categories, 4 quests and 2 shop entries."), log);
            assertTrue(host.run("/quests list").contains("test:extra — AVAILABLE"));
        }
    }

    @Test
    void joinSyncsDefinitionsAndProgressAndChangesFollowWithinATick() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            QuestManager manager = QuestManager.get(host.launcher.server);
            // Joining must already have sent every quest definition to the client.
            assertEquals(manager.graph().allQuests().keySet(), ClientQuestState.graph().allQuests().keySet());
            // The points go straight into server data; the 7 seen after the command shows its
            // resync carried this change too.
            manager.getData(host.launcher.player).addQuestPoints(7);
            host.run("op 2", "/quests complete questforge:first_logs");
            assertEquals(7, ClientQuestState.questPoints());
            // Completing by command fills the single objective of first_logs to 8.
            assertEquals("[8]", java.util.Arrays.toString(ClientQuestState.data().rawProgress("questforge:first_logs")));
        }
    }

    @Test
    void overviewListAndPointsAnswerThePlayer() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            String overview = host.run("/quests");
            assertTrue(overview.contains("Quest Points: 0"), overview);
            assertTrue(overview.contains("Completed 0 / 3   Available 1   Locked 2"), overview);
            String list = host.run("/quests list");
            assertTrue(list.contains("questforge:first_logs — AVAILABLE") && list.contains("questforge:workbench — LOCKED"), list);
            assertTrue(host.run("/quests points").contains("Quest Points: 0"));
        }
    }

    @Test
    void overviewFromTheServerSourceAsksForAPlayer() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            var server = host.launcher.server;
            host.run();
            // Runs quests from the server's own command source, which has no player behind it.
            server.method_3734().method_44252(server.method_3739(), "quests");
            assertTrue(host.output().contains("[error] This command must be run by a player."), host.output());
        }
    }

    @Test
    void debugCommandsNeedPermission() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // Without permission the debug branch is not offered, so the dispatcher reports an
            // unknown command; op level 2 is enough.
            assertTrue(host.run("/quests debug").contains("[error] Unknown or incomplete command"));
            assertTrue(host.run("op 2", "/quests debug").contains("[QuestForge debug] 3 quests, 1 categories loaded."));
        }
    }

    @Test
    void completeResetAndResetAllChangeProgress() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            host.run("op 2");
            assertTrue(host.run("/quests complete questforge:first_logs", "/quests list").contains("first_logs — COMPLETABLE"));
            assertTrue(host.run("/quests reset questforge:first_logs", "/quests list").contains("first_logs — AVAILABLE"));
            // reset_all must undo the completion just made and confirm with its own message.
            String all = host.run("/quests complete questforge:first_logs", "/quests reset_all", "/quests list");
            assertTrue(all.contains("All your quest progress has been reset.") && all.contains("first_logs — AVAILABLE"), all);
        }
    }

    @Test
    void reloadPicksUpChangedPackFilesAndResyncs() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // The file is written after the server started, so only a reload can pick it up.
            TestHost.dataFile(dir, "test/quests/extra.json", QUEST);
            String out = host.run("op 2", "/quests reload");
            assertTrue(out.contains("Quest data reloaded and resynced to 1 player(s)."), out);
            assertTrue(ClientQuestState.graph().allQuests().containsKey(net.minecraft.class_2960.method_12829("test:extra")));
            TestHost.dataFile(dir, "test/quests/extra.json", QUEST.replace("break_any", "craft_any"));
            // The vanilla /reload must resync too, so the client sees the objective type changed
            // to craft_any.
            host.run("/reload");
            assertEquals("craft_any", ClientQuestState.graph().get(net.minecraft.class_2960.method_12829("test:extra"))
                    .objectives().get(0).type());
        }
    }

    @Test
    void progressIsSavedOnAutosaveAndStopAndReadBack() throws Exception {
        Path file = dir.resolve("world/questforge/progress.json");
        try (TestHost host = new TestHost(dir)) {
            // At 590 ticks nothing is saved yet; ten more ticks reach the autosave at 600.
            host.run("op 2", "/quests complete questforge:first_logs", "tick 590");
            assertFalse(Files.exists(file));
            host.run("tick 10");
            assertTrue(Files.readString(file).contains("questforge:first_logs"));
            // This change is written only by the save when the host closes at the end of the
            // block.
            host.run("/quests complete questforge:workbench");
        }
        assertTrue(Files.readString(file).contains("questforge:workbench"));
        // A new host on the same folder reads the saved file back.
        try (TestHost host = new TestHost(dir)) {
            assertTrue(host.run("/quests list").contains("workbench — COMPLETABLE"));
        }
    }

    @Test
    void corruptProgressFileGivesEmptyProgress() throws Exception {
        Files.createDirectories(dir.resolve("world/questforge"));
        // Truncated JSON makes the host log the read failure and start the player with empty
        // progress instead of failing.
        Files.writeString(dir.resolve("world/questforge/progress.json"), "{\"players\": [garbage");
        try (TestHost host = new TestHost(dir)) {
            assertTrue(host.output().contains("Failed to read quest progress file"));
            assertTrue(host.run("/quests list").contains("first_logs — AVAILABLE"));
        }
    }

    @Test
    void everyStartTurnsAnnounceAdvancementsOff() throws Exception {
        Files.createDirectories(dir.resolve("world"));
        // A world that asks for announceAdvancements true still has it turned off after start.
        Files.writeString(dir.resolve("world/gamerules.json"), "{\"announceAdvancements\":\"true\"}");
        try (TestHost host = new TestHost(dir)) {
            assertTrue(host.run("op 2", "/gamerule announceAdvancements").contains("currently set to: false"));
        }
    }
}
