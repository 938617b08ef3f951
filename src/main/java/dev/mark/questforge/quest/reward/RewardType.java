package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

/** Factory that turns a reward's JSON into a {@link QuestReward}. */
@FunctionalInterface
public interface RewardType {
    /**
     * Implementations may throw on malformed JSON, and RewardTypes.deserialize turns that into
     * null.
     */
    QuestReward fromJson(JsonObject json);
}
