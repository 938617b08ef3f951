package dev.mark.questforge.quest.objective;

import com.google.gson.JsonObject;

/** Builds a {@link QuestObjective} from its JSON config object. */
@FunctionalInterface
public interface ObjectiveType {
    /**
     * May throw on malformed config. deserialize catches the exception and returns null.
     */
    QuestObjective fromJson(JsonObject json);
}
