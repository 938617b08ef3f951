/*
 * Checks the quest book, shop and HUD by driving a TestHost client with key, click, drag, scroll
 * and type commands given in GUI pixels. It then reads screen state by reflection or samples
 * rendered pixels. Most pixel checks compare a point's colour before and after a change rather
 * than against fixed art. Click coordinates follow the node layout stated above the class, and
 * each reopening of the book with ESC then J starts from that layout again.
 */
package dev.mark.questforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mark.questforge.client.ClientConfig;
import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.client.gui.QuestScreen;
import dev.mark.questforge.client.gui.ShopScreen;
import dev.mark.questforge.client.hud.CompletionBanner;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window is 480x270 GUI pixels; with no quest open a node at grid (x, y) is centred at (180 + 64x, 88 + 64y). */
class ScreensTest {
    @TempDir
    Path dir;

    /**
     * getDeclaredField looks only at the runtime class itself, so the named field must be declared
     * on the screen class, not inherited.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Returns the id of the quest held in the open screen's selected field, or null when none is
     * selected.
     */
    private static String selected(TestHost host) throws Exception {
        QuestDefinition q = (QuestDefinition) field(host.launcher.client.field_1755, "selected");
        return q == null ? null : q.id().toString();
    }

    /**
     * The render is at twice GUI scale, so GUI pixel (x, y) is sampled at image pixel (2x + 1, 2y
     * + 1); for (190, 74) that is (381, 149). The mouse position lets hover states such as
     * tooltips appear.
     */
    private static int pixel(TestHost host, int x, int y, int mouseX, int mouseY) {
        return host.launcher.client.render(mouseX, mouseY).getRGB(x * 2 + 1, y * 2 + 1);
    }

    @Test
    void bookShowsNodesTooltipsAndDimsWhatTheSearchMisses() throws Exception {
        // The hidden quest sits at grid (1, 2), centred at (180 + 64, 88 + 128) = (244, 216), and
        // stays locked behind monster_hunter.
        TestHost.dataFile(dir, "t/quests/secret.json", "{\"category\":\"questforge:getting_started\",\"hidden\":true,"
                + "\"prerequisites\":[\"questforge:monster_hunter\"],\"position\":{\"x\":1,\"y\":2}}");
        try (TestHost host = new TestHost(dir)) {
            host.run("key J");
            // Hovering the centre of grid (0, 0) draws a tooltip that changes a pixel just above
            // and to the right of it.
            assertNotEquals(pixel(host, 190, 74, 0, 0), pixel(host, 190, 74, 180, 88), "tooltip on hover");
            host.run("click 244 216");
            assertNull(selected(host), "a hidden locked quest is not drawn nor clickable");
            // A spot above the hidden node keeps the plain canvas colour, so no link line leads to
            // it.
            assertEquals(0xFF0A0F10, pixel(host, 244, 200, 0, 0), "nor linked");
            // Samples 12 left of and 10 above the centres of grid (0, 0) and (2, 0), the nodes of
            // first_logs and workbench.
            int first = pixel(host, 168, 78, 0, 0), workbench = pixel(host, 296, 78, 0, 0);
            // Clicking (200, 28) focuses the search box before typing.
            host.run("click 200 28", "type TIMBER");
            assertEquals(first, pixel(host, 168, 78, 0, 0));
            assertNotEquals(workbench, pixel(host, 296, 78, 0, 0), "a quest the search misses is dimmed");
            // Six backspaces erase TIMBER. Crafting then matches workbench through its description
            // and dims first_logs instead.
            host.run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type Crafting");
            assertEquals(workbench, pixel(host, 296, 78, 0, 0), "the description matches too");
            assertNotEquals(first, pixel(host, 168, 78, 0, 0));
        }
    }

    @Test
    void dragArrowsAndZoomMoveTheCanvas() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // Dragging by (40, 20) moves first_logs from (180, 88) to (220, 108).
            host.run("key J", "drag 200 200 240 220", "click 220 108");
            assertEquals("questforge:first_logs", selected(host));
            // RIGHT shifts the canvas 24 pixels left, so first_logs is found at x 156.
            host.run("key ESC", "key J", "key RIGHT", "click 156 88");
            assertEquals("questforge:first_logs", selected(host));
            // Zooming in with = moves workbench outward from x 308 to x 335.
            host.run("key ESC", "key J", "key =", "click 335 88");
            assertEquals("questforge:workbench", selected(host));
            host.run("key ESC", "key J", "scroll 130 44 -1", "click 280 83");
            assertEquals("questforge:workbench", selected(host));
        }
    }

    @Test
    void detailPanelClaimsACompletableQuest() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // The command makes first_logs completable before the book opens, so its detail panel
            // offers the claim.
            host.run("op 2", "/quests complete questforge:first_logs", "key J", "click 180 88");
            assertEquals("questforge:first_logs", selected(host));
            // (436, 152) lies inside the open panel, and the click must not reach a node drawn
            // beneath it.
            host.run("click 436 152");
            assertEquals("questforge:first_logs", selected(host), "the panel covers the node under it");
            // The claim button adds the quest's 5 points, and the client status turns CLAIMED.
            host.run("click 370 238");
            assertEquals(5, ClientQuestState.questPoints());
            assertEquals("CLAIMED", ClientQuestState.statusOf(ClientQuestState.graph().get(
                    net.minecraft.class_2960.method_12829("questforge:first_logs"))).name());
            // Closing the panel clears the selection. After that, workbench at (308, 88), which
            // the panel covered, becomes clickable.
            host.run("click 453 56");
            assertNull(selected(host));
            host.run("click 308 88");
            assertEquals("questforge:workbench", selected(host), "closing the panel widens the canvas");
        }
    }

    @Test
    void trackingIsCappedSavedAndShownInTheChosenCorner() throws Exception {
        FabricLoader.getInstance().setRunDir(dir);
        Path config = FabricLoader.getInstance().getConfigDir().resolve("questforge-client.json");
        // Six tracked ids, one over the cap, and TOP_LEFT as the starting corner.
        Files.writeString(config, "{\"tracked\":[\"a:1\",\"a:2\",\"a:3\",\"a:4\",\"a:5\",\"a:6\"],\"corner\":\"TOP_LEFT\"}");
        ClientConfig.load();
        assertEquals(List.of("a:1", "a:2", "a:3", "a:4", "a:5"), ClientConfig.tracked());
        try (TestHost host = new TestHost(dir)) {
            // With five already tracked, the track button at (350, 237) adds nothing.
            host.run("key J", "click 180 88", "click 350 237");
            assertEquals(5, ClientConfig.tracked().size(), "MAX 5");
            ClientConfig.toggleTrack("a:1");
            // After a:1 is removed, the same button tracks first_logs, and (443, 237) moves the
            // tracker to TOP_RIGHT. Both changes are written back to the config file.
            host.run("click 350 237", "click 443 237");
            assertTrue(ClientConfig.isTracked("questforge:first_logs"));
            assertEquals(ClientConfig.Corner.TOP_RIGHT, ClientConfig.corner());
            assertTrue(Files.readString(config).contains("questforge:first_logs"));
            host.run("key ESC");
            // The top-right pixel must differ from the colour the top-left one still shows once
            // the tracker has moved.
            assertNotEquals(0xFF78A7FF, pixel(host, 470, 6, 0, 0), "the tracker sits top right");
            assertEquals(0xFF78A7FF, pixel(host, 6, 6, 0, 0));
        }
    }

    @Test
    void shopBuysTheClickedRowScrollsAndReturnsToTheBook() throws Exception {
        // Ten extra stick entries costing 20 to 29 join the two built-in ones.
        for (int i = 0; i < 10; i++) TestHost.dataFile(dir, "t/shop/e" + i + ".json", "{\"item\":\"minecraft:stick\",\"cost\":" + (20 + i) + "}");
        try (TestHost host = new TestHost(dir)) {
            QuestManager.get(host.launcher.server).getData(host.launcher.player).addQuestPoints(100);
            // (384, 29) is the book's shop button.
            host.run("key J", "click 384 29");
            assertInstanceOf(ShopScreen.class, host.launcher.client.field_1755);
            host.run("click 200 76");
            assertEquals(100, ClientQuestState.questPoints(), "between rows buys nothing");
            // The row at y 63 costs 3, the built-in bread, so 100 drops to 97.
            host.run("click 200 63");
            assertEquals(97, ClientQuestState.questPoints());
            // Scrolling far down brings the last row, cost 29, to y 240: 97 - 29 = 68.
            host.run("scroll 200 100 -10", "click 200 240");
            assertEquals(68, ClientQuestState.questPoints(), "the last row, cost 29, once scrolled");
            host.run("key ESC");
            assertInstanceOf(QuestScreen.class, host.launcher.client.field_1755);
            // Reopening the shop and clicking (386, 26) must lead back to the book, just as ESC
            // does.
            host.run("click 384 29", "click 386 26");
            assertInstanceOf(QuestScreen.class, host.launcher.client.field_1755);
        }
    }

    @Test
    void sidebarSelectsTheClickedCategoryAndScrolls() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten categories with order 1 to 10, each holding one quest at the default grid (0,
            // 0).
            TestHost.dataFile(dir, "t/quest_categories/c" + i + ".json", "{\"order\":" + (i + 1) + "}");
            TestHost.dataFile(dir, "t/quests/q" + i + ".json", "{\"category\":\"t:c" + i + "\"}");
        }
        try (TestHost host = new TestHost(dir)) {
            // (60, 78) falls between sidebar rows, so the book still shows the first category and
            // its first_logs.
            host.run("key J", "click 60 78", "click 180 88");
            assertEquals("questforge:first_logs", selected(host), "between rows selects nothing");
            host.run("click 60 90", "click 180 88");
            assertEquals("t:q0", selected(host));
            // Scrolling the sidebar down brings the last category to y 234, and its quest is t:q9.
            host.run("scroll 60 100 -10", "click 60 234", "click 180 88");
            assertEquals("t:q9", selected(host));
        }
    }

    @Test
    void overlayBannerAndTheAdvancementsKey() throws Exception {
        try (TestHost host = new TestHost(dir)) {
            // Sampled with the overlay off; the first Z draws the Quest Point bar over this spot
            // and the second Z removes it.
            int bar = pixel(host, 240, 243, 0, 0);
            host.run("key Z");
            assertNotEquals(bar, pixel(host, 240, 243, 0, 0), "the Quest Point bar above the hotbar");
            host.run("key Z");
            Field active = CompletionBanner.class.getDeclaredField("active");
            active.setAccessible(true);
            // Clears any banner left from earlier so the spot at (240, 30) starts uncovered.
            active.set(null, false);
            assertEquals(0xFF78A7FF, pixel(host, 240, 30, 0, 0));
            host.run("op 2", "/quests complete questforge:first_logs");
            Thread.sleep(400); // the banner slides in over 350 ms
            assertNotEquals(0xFF78A7FF, pixel(host, 240, 30, 0, 0), "the completion banner");
            // L opens the advancements screen in vanilla, but here no screen may open.
            host.run("key L");
            assertNull(host.launcher.client.field_1755, "the advancements screen never opens");
        }
    }
}
