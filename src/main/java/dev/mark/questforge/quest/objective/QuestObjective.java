package dev.mark.questforge.quest.objective;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * One requirement inside a quest. The objective is complete once its count
 * reaches {@link #required()} (at least 1).
 *
 * <p>Each objective type samples progress one of two ways:</p>
 * <ul>
 *   <li><b>Polling</b> -- override {@link #currentFromPoll} to report the
 *       current count from the player's state.</li>
 *   <li><b>Events</b> -- override {@link #onBlockBroken} / {@link #onBlockInteract}
 *       / {@link #onEntityKilled} / {@link #onDimensionEntered} / {@link #onBlockPlaced}
 *       / {@link #onItemCrafted} / {@link #onItemSmelted}, returning how many to
 *       count for the event.</li>
 * </ul>
 *
 * <p>To add a new objective type: subclass, then
 * {@link ObjectiveTypes#register register} it under a {@code "type"} id.</p>
 */
public abstract class QuestObjective {

    private final int required;

    protected QuestObjective(int required) {
        // Zero or negative amounts become 1, so an objective is never complete at a count of 0.
        this.required = Math.max(1, required);
    }

    /** The {@code "type"} id this objective was registered under. */
    public abstract String type();

    public final int required() {
        return required;
    }

    /** Human-readable description of this objective. */
    public abstract class_2561 displayText();

    /** Item stack used as this objective's icon. */
    public class_1799 icon() {
        return new class_1799(class_1802.field_8407);
    }

    /**
     * Polling hook. Return the objective's current count measured from the
     * player's real state, or {@code -1} if the objective only updates from
     * gameplay events (the default).
     */
    public int currentFromPoll(class_3222 player) {
        // -1 marks event-driven objectives. Polled objectives return 0 or more.
        return -1;
    }

    /** Event hook: a block was broken. Return how many to count (0 = ignore). */
    public int onBlockBroken(class_2248 block) {
        // Each event hook defaults to 0, so objectives ignore events they do not override.
        return 0;
    }

    /** Event hook: a block was interacted with (used). Return how many to count. */
    public int onBlockInteract(class_2248 block) {
        return 0;
    }

    /** Event hook: an entity was killed. Return how many to count. */
    public int onEntityKilled(class_1299<?> type) {
        return 0;
    }

    /** Event hook: a player entered a dimension. Return how many to count. */
    public int onDimensionEntered(class_2960 dimensionId) {
        return 0;
    }

    /** Event hook: a block was placed. Return how many to count. */
    public int onBlockPlaced(class_2248 block) {
        return 0;
    }

    /** Event hook: {@code count} items were crafted. Return how many to count. */
    public int onItemCrafted(int count) {
        // count is the number of items produced. Overrides may return it whole or any part of it.
        return 0;
    }

    /** Event hook: {@code count} items were smelted. Return how many to count. */
    public int onItemSmelted(int count) {
        return 0;
    }
}
