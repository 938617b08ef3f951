/*
 * Registers the /quests command tree with Brigadier and implements each subcommand as a static
 * handler that returns 1 on success and 0 on failure. Every handler first gets the QuestManager
 * for its source through manager() and stops with 0 when that is null. Most handlers then resolve
 * the calling player and read that player's PlayerQuestData. They either summarise it against the
 * QuestGraph or pass the player to a debug method on the manager. The mutating handlers pass true
 * as the second argument of method_9226, while overview, list, points and debug pass false.
 */
package dev.mark.questforge.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestGraph;
import dev.mark.questforge.quest.QuestManager;
import dev.mark.questforge.quest.QuestStatus;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Commands:
 *   /quests                           - overview of your quest progress
 *   /quests list                      - show all quests and your status
 *   /quests points                    - show your quest points
 *   /quests reset_all                 - (debug, op) wipe your progress
 *   /quests complete <id>             - (debug, op) force-complete a quest
 *   /quests reset <id>                - (debug, op) reset one quest
 *   /quests debug                     - (debug, op) quest system diagnostics
 *   /quests reload                    - (debug, op) reload all quest JSON data
 */
public final class QuestCommands {

    /**
     * Private constructor: the class holds only static members and is not meant to be
     * instantiated.
     */
    private QuestCommands() {
    }

    /**
     * Builds one literal root "quests" whose bare execution runs overview. list and points have no
     * requires clause, while debug, reload, reset_all, complete and reset all share one requires
     * predicate built from field_31839, so a source that fails it cannot use those branches.
     * complete and reset only execute once their "quest" argument, parsed by
     * class_2232.method_9441, is present.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("quests")
                .executes(QuestCommands::overview)
                .then(class_2170.method_9247("list")
                        .executes(QuestCommands::list))
                .then(class_2170.method_9247("points")
                        .executes(QuestCommands::points))
                .then(class_2170.method_9247("debug")
                        .requires(class_2170.method_71774(class_2170.field_31839))
                        .executes(QuestCommands::debug))
                .then(class_2170.method_9247("reload")
                        .requires(class_2170.method_71774(class_2170.field_31839))
                        .executes(QuestCommands::reload))
                .then(class_2170.method_9247("reset_all")
                        .requires(class_2170.method_71774(class_2170.field_31839))
                        .executes(QuestCommands::resetAll))
                .then(class_2170.method_9247("complete")
                        .requires(class_2170.method_71774(class_2170.field_31839))
                        .then(class_2170.method_9244("quest", class_2232.method_9441())
                                .executes(QuestCommands::complete)))
                .then(class_2170.method_9247("reset")
                        .requires(class_2170.method_71774(class_2170.field_31839))
                        .then(class_2170.method_9244("quest", class_2232.method_9441())
                                .executes(QuestCommands::reset)))
        );
    }

    /**
     * Looks up the manager for the value method_9211 returns for this source; every handler treats
     * a null result as failure.
     */
    private static QuestManager manager(class_2168 source) {
        return QuestManager.get(source.method_9211());
    }

    private static int overview(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;

        // If resolving the player throws, the command fails with 0 and tells the sender why.
        class_3222 player;
        try {
            player = source.method_9207();
        } catch (Exception ignored) {
            source.method_9213(class_2561.method_43470("This command must be run by a player."));
            return 0;
        }

        QuestGraph graph = manager.graph();
        PlayerQuestData data = manager.getData(player);
        // Each quest lands in one bucket by status. CLAIMED and COMPLETABLE both count as done, so
        // a finished but unclaimed quest already shows as completed, and AVAILABLE and IN_PROGRESS
        // both count as available. E.g. CLAIMED, COMPLETABLE, IN_PROGRESS and LOCKED give
        // Completed 2 / 4, Available 1, Locked 1.
        int done = 0, available = 0, locked = 0, total = 0;
        for (QuestDefinition q : graph.allQuests().values()) {
            total++;
            QuestStatus s = graph.statusOf(q, data);
            switch (s) {
                case CLAIMED, COMPLETABLE -> done++;
                case AVAILABLE, IN_PROGRESS -> available++;
                case LOCKED -> locked++;
            }
        }
        // The feedback lambdas below must capture effectively final values, and the loop counters
        // are reassigned, so they are copied here first.
        final int finalDone = done, finalAvailable = available, finalLocked = locked, finalTotal = total;

        // method_9226 takes a supplier, so each message is built inside a lambda; three lines are
        // sent in order: title with points, counts, then the quest book hint.
        source.method_9226(() -> class_2561.method_43470("QuestForge")
                        .method_27695(class_124.field_1075, class_124.field_1067)
                        .method_10852(class_2561.method_43470("  \u2022  Quest Points: " + data.questPoints())
                                .method_27692(class_124.field_1068)),
                false);
        source.method_9226(() -> class_2561.method_43470("Completed " + finalDone + " / " + finalTotal
                        + "   Available " + finalAvailable
                        + "   Locked " + finalLocked)
                .method_27692(class_124.field_1080), false);
        source.method_9226(() -> class_2561.method_43470("Press J to open the quest book.")
                .method_27692(class_124.field_1063), false);
        return 1;
    }

    /**
     * Unlike overview, a failure to resolve the player returns 0 here without any message to the
     * sender.
     */
    private static int list(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        class_3222 player;
        try {
            player = source.method_9207();
        } catch (Exception ignored) {
            return 0;
        }

        QuestGraph graph = manager.graph();
        PlayerQuestData data = manager.getData(player);
        // Lines come out in whatever order allQuests().values() iterates, one per quest, as id,
        // dash and status name.
        for (QuestDefinition q : graph.allQuests().values()) {
            QuestStatus s = graph.statusOf(q, data);
            // The switch expression names all five statuses with no default, so adding a status to
            // QuestStatus stops this from compiling until it gets a color.
            class_124 color = switch (s) {
                case CLAIMED -> class_124.field_1060;
                case COMPLETABLE -> class_124.field_1054;
                case AVAILABLE -> class_124.field_1068;
                case IN_PROGRESS -> class_124.field_1075;
                case LOCKED -> class_124.field_1063;
            };
            // q, s and color are locals of this iteration, so each supplier captures its own
            // quest's values.
            source.method_9226(() -> class_2561.method_43470(q.id() + " \u2014 " + s).method_27692(color), false);
        }
        return 1;
    }

    private static int points(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        // An exception from the player lookup or the data read is sent back and the command fails.
        try {
            class_3222 player = source.method_9207();
            // Points are read straight from the stored data, not derived from the graph's quest
            // statuses.
            int p = manager.getData(player).questPoints();
            source.method_9226(() -> class_2561.method_43470("Quest Points: " + p).method_27692(class_124.field_1075), false);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Could not read your Quest Points: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    /** Prints how many quests and categories are currently loaded. */
    private static int debug(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        // The only handler that tells the sender about a missing manager; the others return 0
        // silently.
        if (manager == null) {
            source.method_9213(class_2561.method_43470("QuestManager not available."));
            return 0;
        }
        int quests = manager.graph().allQuests().size();
        // Both counts are read from the current graph, so entries the loader skipped as invalid
        // are not included.
        int cats = manager.graph().categoriesSorted().size();
        source.method_9226(() -> class_2561.method_43470("[QuestForge debug] "
                        + quests + " quests, " + cats + " categories loaded.")
                .method_27692(class_124.field_1076), false);
        return 1;
    }

    private static int resetAll(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        // If the player lookup or the reset throws, the error is sent back and the command fails.
        try {
            class_3222 player = source.method_9207();
            // The success message is only sent if this call returns normally; any exception is
            // reported below with its message.
            manager.debugResetAll(player);
            source.method_9226(() -> class_2561.method_43470("All your quest progress has been reset.")
                    .method_27692(class_124.field_1061), true);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Could not reset your quest progress: " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int complete(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        // The argument is read outside the try so the id is available to the error message in the
        // catch.
        class_2960 id = class_2232.method_9443(ctx, "quest");
        try {
            class_3222 player = source.method_9207();
            // Any exception from debugComplete is reported with the quest id and its message, and
            // the command returns 0.
            manager.debugComplete(player, id);
            source.method_9226(() -> class_2561.method_43470("Completed quest " + id)
                    .method_27692(class_124.field_1060), true);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Could not complete quest " + id + ": " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int reset(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        class_2960 id = class_2232.method_9443(ctx, "quest");
        try {
            class_3222 player = source.method_9207();
            // Same pattern as complete: success text only after debugReset returns, otherwise the
            // id and error message are sent back.
            manager.debugReset(player, id);
            source.method_9226(() -> class_2561.method_43470("Reset quest " + id)
                    .method_27692(class_124.field_1054), true);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Could not reset quest " + id + ": " + e.getMessage()));
            return 0;
        }
        return 1;
    }

    private static int reload(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        QuestManager manager = manager(source);
        if (manager == null) return 0;
        // The notice goes out before reloadFromDisk runs. Nothing here catches its exceptions, and
        // when it returns normally the command reports 1 without a completion message.
        source.method_9226(() -> class_2561.method_43470("Reloading quests\u2026")
                .method_27692(class_124.field_1080), true);
        manager.reloadFromDisk();
        return 1;
    }
}
