package dev.mark.questforge.quest.reward;

import dev.mark.questforge.data.PlayerQuestData;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * A single reward granted on quest completion.
 */
public abstract class QuestReward {

    /** The id of the {@link RewardType} this reward was parsed as. */
    public abstract String type();

    /** Grants this reward to the player. */
    public abstract void grant(class_3222 player, PlayerQuestData data);

    /** A plain-language summary of the reward. */
    public abstract class_2561 previewText();

    /** An icon representing this reward. */
    public class_1799 icon() {
        // Used by any subclass that doesn't override icon().
        return new class_1799(class_1802.field_8106);
    }
}
