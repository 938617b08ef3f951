/*
 * Indexes categories and quests by id in definition order, keeps a parent-to-children map built
 * from each quest's prerequisites, and holds the current shop entries. No player status is stored.
 * statusOf works it out on each call from a PlayerQuestData's progress arrays and claim flags. It
 * checks prerequisites first, then objectives, then the claim flag, then whether any progress
 * exists. isObjectiveComplete underlies both the objective check and the prerequisite check.
 */
package dev.mark.questforge.quest;

import dev.mark.questforge.data.PlayerQuestData;
import dev.mark.questforge.quest.objective.QuestObjective;
import dev.mark.questforge.shop.ShopEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * The full quest tree: categories, definitions and the logic for evaluating
 * progress and status per player.
 */
public class QuestGraph {
    private final Map<class_2960, QuestDefinition> quests = new LinkedHashMap<>();
    private final Map<class_2960, QuestCategory> categories = new LinkedHashMap<>();
    /** Parent -> children reverse index. */
    private final Map<class_2960, List<class_2960>> children = new HashMap<>();
    /**
     * setShopEntries replaces this with a copy of the given list, while shopEntries hands out the
     * stored list itself.
     */
    private List<ShopEntry> shopEntries = new ArrayList<>();

    public void setShopEntries(List<ShopEntry> entries) {
        this.shopEntries = new ArrayList<>(entries);
    }

    public List<ShopEntry> shopEntries() {
        return shopEntries;
    }

    /**
     * A linear scan that returns the first entry with a matching id, or null if there is none.
     */
    public ShopEntry shopEntry(class_2960 id) {
        for (ShopEntry e : shopEntries) {
            if (e.id().equals(id)) return e;
        }
        return null;
    }

    /**
     * A quest id that appears twice keeps only the later definition in the map. The children index
     * is built from the full list, so both copies' prerequisites are recorded. Prerequisite ids
     * with no definition still get a children entry.
     */
    public QuestGraph(List<QuestCategory> categoryList, List<QuestDefinition> questList) {
        for (QuestCategory category : categoryList) {
            categories.put(category.id(), category);
        }
        for (QuestDefinition quest : questList) {
            quests.put(quest.id(), quest);
        }
        for (QuestDefinition quest : questList) {
            for (class_2960 prerequisite : quest.prerequisites()) {
                children.computeIfAbsent(prerequisite, k -> new ArrayList<>()).add(quest.id());
            }
        }
    }

    public QuestDefinition get(class_2960 id) {
        return quests.get(id);
    }

    public Map<class_2960, QuestDefinition> allQuests() {
        return quests;
    }

    public List<QuestCategory> categoriesSorted() {
        List<QuestCategory> list = new ArrayList<>(categories.values());
        // Ties on order fall back to the id text; for example, two categories at 100 appear
        // alphabetically.
        list.sort(Comparator.comparingInt(QuestCategory::order).thenComparing(c -> c.id().toString()));
        return list;
    }

    public QuestCategory category(class_2960 id) {
        return categories.get(id);
    }

    /**
     * A linear scan over all quests that keeps definition order; an unknown category gives an
     * empty list.
     */
    public List<QuestDefinition> questsInCategory(class_2960 categoryId) {
        List<QuestDefinition> list = new ArrayList<>();
        for (QuestDefinition quest : quests.values()) {
            if (categoryId.equals(quest.category())) {
                list.add(quest);
            }
        }
        return list;
    }

    public List<class_2960> childrenOf(class_2960 questId) {
        // Quests with no children get an immutable empty list.
        return children.getOrDefault(questId, List.of());
    }

    /** True if the player has reached the required amount of one objective. */
    public boolean isObjectiveComplete(QuestDefinition quest, PlayerQuestData data, int index) {
        // Progress is looked up by the quest id's string form. A missing array, or one shorter
        // than the objective count, reads as 0. For example, with required 5 and progress [3],
        // index 0 is false and index 1 reads 0.
        if (index < 0 || index >= quest.objectives().size()) return false;
        int[] progress = data.rawProgress(quest.id().toString());
        int required = quest.objectives().get(index).required();
        int current = progress != null && index < progress.length ? progress[index] : 0;
        return current >= required;
    }

    /**
     * A quest with no objectives passes this check at once, because the loop never runs.
     */
    public boolean areObjectivesComplete(QuestDefinition quest, PlayerQuestData data) {
        for (int i = 0; i < quest.objectives().size(); i++) {
            if (!isObjectiveComplete(quest, data, i)) return false;
        }
        return true;
    }

    /** True if the player is currently meeting every objective of this quest. */
    public boolean isCompleteForUnlock(QuestDefinition quest, PlayerQuestData data) {
        // The claim flag is ignored, so a prerequisite counts as done once its objectives are met,
        // even before its rewards are claimed.
        return areObjectivesComplete(quest, data);
    }

    /** True if every known prerequisite is complete; unknown prerequisites are ignored. */
    public boolean prerequisitesMet(QuestDefinition quest, PlayerQuestData data) {
        // Only direct prerequisites are checked, without recursion, so a cycle in the data cannot
        // loop here.
        for (class_2960 prereqId : quest.prerequisites()) {
            QuestDefinition prereq = quests.get(prereqId);
            if (prereq == null) continue;
            if (!isCompleteForUnlock(prereq, data)) return false;
        }
        return true;
    }

    public boolean hasAnyProgress(QuestDefinition quest, PlayerQuestData data) {
        // Any positive slot counts, even for an objective index the quest no longer has.
        int[] progress = data.rawProgress(quest.id().toString());
        if (progress == null) return false;
        for (int value : progress) {
            if (value > 0) return true;
        }
        return false;
    }

    /**
     * For example, a quest whose prerequisites are met, with objectives met, rewards present and
     * no claim flag, is COMPLETABLE. The same quest with [0, 0] progress is AVAILABLE, and with
     * [1, 0] it is IN_PROGRESS.
     */
    public QuestStatus statusOf(QuestDefinition quest, PlayerQuestData data) {
        if (!prerequisitesMet(quest, data)) return QuestStatus.LOCKED;
        if (areObjectivesComplete(quest, data)) {
            if (!quest.hasRewards()) return QuestStatus.CLAIMED;
            return data.isClaimed(quest.id().toString()) ? QuestStatus.CLAIMED : QuestStatus.COMPLETABLE;
        }
        return hasAnyProgress(quest, data) ? QuestStatus.IN_PROGRESS : QuestStatus.AVAILABLE;
    }
}
