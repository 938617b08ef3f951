package dev.mark.questforge.quest;

/**
 * Resolved state of a quest for a player.
 *
 * CLAIMED means the reward has been granted. Claiming a repeatable quest
 * clears its progress and claimed flag (see {@code QuestManager#claimReward}),
 * so CLAIMED only persists for one-shot quests.
 */
public enum QuestStatus {
    LOCKED,
    AVAILABLE,
    IN_PROGRESS,
    COMPLETABLE,
    CLAIMED
}
