/*
 * Drives quest progress through a TestHost built on a temporary folder. Each test writes quest
 * JSON under the t namespace, sends player actions as text commands to host.run, and reads the
 * per-objective counters straight from the server-side QuestManager. Event objectives are checked
 * for matching and clamping, and polled objectives for the ten-tick read and the counter that
 * never falls back. Prerequisites are checked for locking, and completion for a single client
 * notification plus the banner text.
 */
package dev.mark.questforge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mark.questforge.client.hud.CompletionBanner;
import dev.mark.questforge.quest.QuestManager;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressTest {
    @TempDir
    Path dir;

    /**
     * Writes t/quests/<name>.json, so the quest id is t:<name>. extra is raw JSON placed after the
     * objectives array, so it must start with a comma, as in ,"prerequisites":["t:first"].
     */
    private void quest(String name, String objectives, String extra) throws Exception {
        TestHost.dataFile(dir, "t/quests/" + name + ".json", "{\"objectives\":[" + objectives + "]" + extra + "}");
    }

    /**
     * Returns one counter per objective in file order, or null when the player has no entry for
     * the quest yet, as a locked quest shows.
     */
    private static int[] progress(TestHost host, String quest) {
        return QuestManager.get(host.launcher.server).getData(host.launcher.player).rawProgress(quest);
    }

    @Test
    void eventObjectivesCountMatchingEventsAndClampAtTheirAmount() throws Exception {
        // Three stone breaks clamp to 2 and break_any sees 4 breaks. The chest use misses the
        // furnace objective, and placing the furnace only feeds place_any, giving {2, 4, 1, 1, 2}.
        quest("blocks", "{\"type\":\"break_block\",\"block\":\"minecraft:stone\",\"amount\":2},{\"type\":\"break_any\",\"amount\":5},"
                + "{\"type\":\"interact_block\",\"block\":\"minecraft:furnace\"},{\"type\":\"place_block\",\"block\":\"minecraft:crafting_table\"},"
                + "{\"type\":\"place_any\",\"amount\":5}", "");
        quest("other", "{\"type\":\"craft_any\",\"amount\":10},{\"type\":\"smelt_any\",\"amount\":4},"
                + "{\"type\":\"kill_entity\",\"entity\":\"minecraft:zombie\",\"amount\":3},{\"type\":\"kill_hostile\",\"amount\":3},"
                + "{\"type\":\"dimension\",\"dimension\":\"minecraft:the_nether\"}", "");
        try (TestHost host = new TestHost(dir)) {
            host.run("break minecraft:stone", "break minecraft:dirt", "break minecraft:stone", "break minecraft:stone",
                    "use minecraft:chest", "use minecraft:furnace", "place minecraft:furnace", "place minecraft:crafting_table");
            assertArrayEquals(new int[] {2, 4, 1, 1, 2}, progress(host, "t:blocks"));
            // Smelting 3 twice clamps to 4. The cow feeds neither kill objective, the zombie feeds
            // both and the creeper only kill_hostile, and the End leaves the Nether objective at
            // 0.
            host.run("craft minecraft:stick 4", "smelt minecraft:iron_ingot 3", "smelt minecraft:iron_ingot 3",
                    "kill minecraft:cow", "kill minecraft:zombie", "kill minecraft:creeper", "travel minecraft:the_end");
            assertArrayEquals(new int[] {4, 4, 1, 2, 0}, progress(host, "t:other"));
            host.run("travel minecraft:the_nether");
            // Events meant for t:other leave the counters of t:blocks unchanged.
            assertArrayEquals(new int[] {2, 4, 1, 1, 2}, progress(host, "t:blocks"));
            assertEquals(1, progress(host, "t:other")[4]);
        }
    }

    @Test
    void polledObjectivesAreReadEveryTenthTickAndNeverFallBack() throws Exception {
        quest("polled", "{\"type\":\"item\",\"item\":\"minecraft:oak_log\",\"amount\":5},{\"type\":\"biome\",\"biome\":\"minecraft:desert\"},"
                + "{\"type\":\"structure\",\"structure\":\"minecraft:village_plains\"},"
                + "{\"type\":\"advancement\",\"advancement\":\"minecraft:story/mine_stone\"},"
                + "{\"type\":\"stat\",\"stat\":\"minecraft:jump\",\"amount\":10}", "");
        try (TestHost host = new TestHost(dir)) {
            // The desert pyramid does not match village_plains, so the structure objective stays 0
            // while the other objectives take the polled values.
            host.run("op 2", "/give minecraft:oak_log 3", "biome minecraft:desert", "structure minecraft:desert_pyramid",
                    "advancement minecraft:story/mine_stone", "stat minecraft:jump 4");
            host.run("tick 10");
            assertArrayEquals(new int[] {3, 1, 0, 1, 4}, progress(host, "t:polled"));
            // Leaving the desert and lowering the jump stat to 2 keep the latched 1 and 4; only
            // the village raises a counter.
            host.run("biome minecraft:plains", "stat minecraft:jump 2", "structure minecraft:village_plains", "tick 10");
            assertArrayEquals(new int[] {3, 1, 1, 1, 4}, progress(host, "t:polled"));
        }
    }

    @Test
    void aLockedQuestWaitsForItsPrerequisite() throws Exception {
        quest("first", "{\"type\":\"kill_hostile\"}", "");
        // t:second unlocks only once t:first is done.
        quest("second", "{\"type\":\"break_any\",\"amount\":3}", ",\"prerequisites\":[\"t:first\"]");
        try (TestHost host = new TestHost(dir)) {
            host.run("break minecraft:stone");
            assertNull(progress(host, "t:second"));
            // The earlier break happened while t:second was locked, so only the break after the
            // skeleton kill counts, giving 1 rather than 2.
            host.run("kill minecraft:skeleton", "break minecraft:stone");
            assertArrayEquals(new int[] {1}, progress(host, "t:second"));
        }
    }

    @Test
    void completionNotifiesTheClientOnce() throws Exception {
        quest("rewarded", "{\"type\":\"break_any\"}", ",\"title\":\"Rock On\",\"rewards\":[{\"type\":\"xp\",\"amount\":5}]");
        quest("bare", "{\"type\":\"kill_hostile\"}", "");
        try (TestHost host = new TestHost(dir)) {
            // The zombie completes t:bare and the first break completes t:rewarded. The second
            // break must not announce it again, so the toast sound appears exactly twice.
            String out = host.run("kill minecraft:zombie", "break minecraft:stone", "break minecraft:stone", "/quests list");
            assertEquals(2, out.split("\\[sound] minecraft:ui.toast.challenge_complete \\(master").length - 1, out);
            // The rewardless quest reports CLAIMED while the rewarded one waits as COMPLETABLE.
            assertTrue(out.contains("t:rewarded — COMPLETABLE") && out.contains("t:bare — CLAIMED"), out);
            assertEquals("Rock On", banner("title"));
            assertEquals("5 XP", banner("rewards"));
        }
    }

    /**
     * Reads a private static field of CompletionBanner by reflection. get(null) works because the
     * field is static, and it holds the text of the latest completion.
     */
    private static String banner(String field) throws Exception {
        Field f = CompletionBanner.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
