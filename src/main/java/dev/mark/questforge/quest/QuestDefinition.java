/*
 * Holds one quest parsed from JSON: display data, category, prerequisite ids, objectives, rewards,
 * a book position and two flags. fromJson reads every key as optional and falls back to a default.
 * Prerequisite strings become ids, and each objective or reward object goes through ObjectiveTypes
 * or RewardTypes. Entries that resolve to null are dropped. The accessors return the stored lists
 * themselves. QuestGraph reads prerequisites to build its reverse index and reads the objectives'
 * required counts to judge a player's progress.
 */
package dev.mark.questforge.quest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.mark.questforge.quest.objective.ObjectiveTypes;
import dev.mark.questforge.quest.objective.QuestObjective;
import dev.mark.questforge.quest.reward.QuestReward;
import dev.mark.questforge.quest.reward.RewardTypes;
import dev.mark.questforge.util.RegistryUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

/** A single quest: metadata, prerequisites, objectives and rewards. */
public class QuestDefinition {
    private final class_2960 id;
    private final String title;
    private final String description;
    private final class_1799 icon;
    private final class_2960 category;
    private final List<class_2960> prerequisites;
    private final List<QuestObjective> objectives;
    private final List<QuestReward> rewards;
    private final int x;
    private final int y;
    private final boolean repeatable;
    private final boolean hidden;

    /**
     * The constructor is private, so fromJson is the only way to build a definition.
     */
    private QuestDefinition(class_2960 id, String title, String description, class_1799 icon,
                            class_2960 category, List<class_2960> prerequisites,
                            List<QuestObjective> objectives, List<QuestReward> rewards,
                            int x, int y, boolean repeatable, boolean hidden) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.category = category;
        this.prerequisites = prerequisites;
        this.objectives = objectives;
        this.rewards = rewards;
        this.x = x;
        this.y = y;
        this.repeatable = repeatable;
        this.hidden = hidden;
    }

    public static QuestDefinition fromJson(class_2960 id, JsonObject json) {
        // A missing title uses a name taken from the id, and a missing description becomes an
        // empty string.
        String title = json.has("title") ? json.get("title").getAsString() : id.method_12832();
        String description = json.has("description") ? json.get("description").getAsString() : "";
        class_1799 icon = new class_1799(json.has("icon")
                ? RegistryUtil.item(json.get("icon").getAsString())
                : class_1802.field_8407);
        // The category defaults to questforge:getting_started when none is given.
        class_2960 category = RegistryUtil.id(json.has("category")
                ? json.get("category").getAsString() : "questforge:getting_started");

        List<class_2960> prerequisites = new ArrayList<>();
        if (json.has("prerequisites")) {
            JsonArray arr = json.getAsJsonArray("prerequisites");
            for (JsonElement e : arr) {
                // Entries that RegistryUtil.id returns null for are skipped. Order and duplicates
                // are kept, so a repeated prerequisite lists this quest twice under that parent in
                // QuestGraph.
                class_2960 pre = RegistryUtil.id(e.getAsString());
                if (pre != null) prerequisites.add(pre);
            }
        }

        List<QuestObjective> objectives = new ArrayList<>();
        if (json.has("objectives")) {
            JsonArray arr = json.getAsJsonArray("objectives");
            for (JsonElement e : arr) {
                // Each array element must be a JSON object. An objective's position in this list
                // is its index into the player's progress array, so a dropped entry moves every
                // later objective down one slot.
                QuestObjective objective = ObjectiveTypes.deserialize(e.getAsJsonObject());
                if (objective != null) objectives.add(objective);
            }
        }

        List<QuestReward> rewards = new ArrayList<>();
        if (json.has("rewards")) {
            JsonArray arr = json.getAsJsonArray("rewards");
            for (JsonElement e : arr) {
                // Rewards are parsed the same way; if all are dropped, hasRewards is false.
                QuestReward reward = RewardTypes.deserialize(e.getAsJsonObject());
                if (reward != null) rewards.add(reward);
            }
        }

        int x = 0, y = 0;
        // Each coordinate defaults to 0 on its own, so a position with only "x" keeps y at 0.
        if (json.has("position")) {
            JsonObject pos = json.getAsJsonObject("position");
            x = pos.has("x") ? pos.get("x").getAsInt() : 0;
            y = pos.has("y") ? pos.get("y").getAsInt() : 0;
        }
        // Absent flags are false; the && only reads the value when the key exists.
        boolean repeatable = json.has("repeatable") && json.get("repeatable").getAsBoolean();
        boolean hidden = json.has("hidden") && json.get("hidden").getAsBoolean();

        return new QuestDefinition(id, title, description, icon, category, prerequisites,
                objectives, rewards, x, y, repeatable, hidden);
    }

    public class_2960 id() { return id; }
    public String title() { return title; }
    public String description() { return description; }
    public class_1799 icon() { return icon; }
    public class_2960 category() { return category; }
    public List<class_2960> prerequisites() { return prerequisites; }
    public List<QuestObjective> objectives() { return objectives; }
    public List<QuestReward> rewards() { return rewards; }
    public int x() { return x; }
    public int y() { return y; }
    public boolean repeatable() { return repeatable; }
    public boolean hidden() { return hidden; }

    /**
     * statusOf treats a quest without rewards as CLAIMED as soon as its objectives are met.
     */
    public boolean hasRewards() { return !rewards.isEmpty(); }
}
