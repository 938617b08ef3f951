/*
 * Checks how the quest graph parsed from sync JSON gives a player's status for each quest as
 * progress and claims change, and how a quest definition drops entries it cannot use while keeping
 * the rest in order. Objective and reward types are registered once before the tests so that the
 * type names in the JSON are known.
 */
package dev.mark.questforge.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.data.QuestDataLoader;
import dev.mark.questforge.quest.objective.ObjectiveTypes;
import dev.mark.questforge.quest.reward.RewardTypes;

import java.util.UUID;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuestGraphTest {
    /**
     * Quest t:a needs 2 breaks and one craft, since the test treats a missing amount as 1. Quest
     * t:b depends on t:a and on t:missing, which names no quest. Quest t:c depends on t:b and has
     * a reward.
     */
    private static final String JSON = """
            {"categories": {"t:c": {}}, "quests": {
              "t:a": {"objectives": [{"type": "break_any", "amount": 2}, {"type": "craft_any"}],
                      "rewards": [{"type": "quest_points", "amount": 1}]},
              "t:b": {"prerequisites": ["t:a", "t:missing"], "objectives": [{"type": "break_any"}]},
              "t:c": {"prerequisites": ["t:b"], "objectives": [{"type": "break_any"}],
                      "rewards": [{"type": "xp", "amount": 5}]}}}""";

    @BeforeAll
    static void registerTypes() {
        ObjectiveTypes.registerDefaults();
        RewardTypes.registerDefaults();
    }

    private static QuestStatus status(QuestGraph graph, PlayerQuestData data, String id) {
        return graph.statusOf(graph.get(class_2960.method_12829(id)), data);
    }

    @Test
    void statusFollowsProgressClaimsAndPrerequisites() {
        QuestGraph graph = QuestDataLoader.parseSyncJson(JSON);
        PlayerQuestData data = new PlayerQuestData(UUID.randomUUID());
        assertEquals(QuestStatus.AVAILABLE, status(graph, data, "t:a"));
        assertEquals(QuestStatus.LOCKED, status(graph, data, "t:b"));

        // Two breaks meet only t:a's first objective, and the craft is still at 0.
        data.setObjectiveProgress("t:a", 0, 2, 2);
        assertEquals(QuestStatus.IN_PROGRESS, status(graph, data, "t:a"));
        assertEquals(QuestStatus.LOCKED, status(graph, data, "t:b"));

        // One craft now meets both objectives, so t:a can be completed but is not yet claimed.
        data.setObjectiveProgress("t:a", 1, 1, 2);
        assertEquals(QuestStatus.COMPLETABLE, status(graph, data, "t:a"));
        // The unknown prerequisite t:missing does not block; t:a's met objectives unlock t:b before any claim.
        assertEquals(QuestStatus.AVAILABLE, status(graph, data, "t:b"));
        // t:c stays locked because t:b's own objective is not yet met.
        assertEquals(QuestStatus.LOCKED, status(graph, data, "t:c"));

        data.markClaimed("t:a");
        assertEquals(QuestStatus.CLAIMED, status(graph, data, "t:a"));
        // A completed quest without rewards is CLAIMED at once.
        data.setObjectiveProgress("t:b", 0, 1, 1);
        assertEquals(QuestStatus.CLAIMED, status(graph, data, "t:b"));
        // With t:b done, t:c's only prerequisite is met.
        assertEquals(QuestStatus.AVAILABLE, status(graph, data, "t:c"));
    }

    @Test
    void badEntriesAreSkippedAndTheRestKeepTheirOrder() {
        // Only t:ok is a valid prerequisite id. Of the five objectives, the test expects only
        // craft_any and smelt_any to remain, and of the rewards only xp.
        QuestDefinition quest = QuestDefinition.fromJson(class_2960.method_12829("t:q"), com.google.gson.JsonParser.parseString("""
                {"prerequisites": ["t:ok", "Bad Id!", ""],
                 "objectives": [{"type": "nope"}, {"type": "break_block"}, {"type": "craft_any", "amount": 3},
                                {"type": "item"}, {"type": "smelt_any", "amount": 4}],
                 "rewards": [{"type": "nope"}, {"type": "xp", "amount": 5}]}""").getAsJsonObject());
        assertEquals(java.util.List.of(class_2960.method_12829("t:ok")), quest.prerequisites());
        assertEquals(java.util.List.of("craft_any", "smelt_any"), quest.objectives().stream().map(o -> o.type()).toList());
        // Index 1 is smelt_any after the drops, so its amount of 4 becomes the required count.
        assertEquals(4, quest.objectives().get(1).required());
        assertEquals(java.util.List.of("xp"), quest.rewards().stream().map(r -> r.type()).toList());
    }
}
