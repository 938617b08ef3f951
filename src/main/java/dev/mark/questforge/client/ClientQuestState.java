/*
 * Holds the quest graph and this player's progress received from the server, in static fields that
 * receivers replace whole and HUD and screen code read. Both start as empty placeholders so
 * readers never meet null before the first sync.
 */
package dev.mark.questforge.client;

import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestGraph;
import dev.mark.questforge.quest.QuestStatus;

import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Client-side mirror of the server's authoritative quest definitions and this player's progress. */
@Environment(EnvType.CLIENT)
public final class ClientQuestState {
    /**
     * An empty graph makes hasData false until the server's definitions arrive.
     */
    private static QuestGraph graph = new QuestGraph(List.of(), List.of());
    private static PlayerQuestData data = new PlayerQuestData(new UUID(0, 0)); // placeholder so code never NPEs

    private ClientQuestState() {}

    public static void setGraph(QuestGraph newGraph) { graph = newGraph; }
    public static void setData(PlayerQuestData newData) { data = newData; }

    public static QuestGraph graph() { return graph; }
    public static PlayerQuestData data() { return data; }

    public static int questPoints() { return data.questPoints(); }
    /**
     * Status is derived from the current graph and data together, so it reflects whichever of the
     * two arrived last.
     */
    public static QuestStatus statusOf(QuestDefinition quest) { return graph.statusOf(quest, data); }

    /**
     * Depends only on the graph. Progress data may still be the placeholder when this returns
     * true.
     */
    public static boolean hasData() { return !graph.allQuests().isEmpty(); }
}
