package dev.mark.questforge.data;

import dev.mark.questforge.QuestForge;
import dev.mark.questforge.quest.QuestManager;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

/**
 * Reload listener that re-reads all quest definitions from the resource
 * manager and hands the result to the {@link QuestManager}.
 */
public class QuestReloadListener implements SimpleSynchronousResourceReloadListener {

    /**
     * The id this listener reports through getFabricId.
     */
    public static final class_2960 ID = class_2960.method_60655("questforge", "quest_loader");

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        // If loading throws, setLatestLoad is never called and the error is only logged.
        try {
            QuestManager.setLatestLoad(QuestDataLoader.loadFromResources(manager));
        } catch (Exception e) {
            QuestForge.LOGGER.error("Failed to reload quest data", e);
        }
    }
}
