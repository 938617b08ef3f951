/*
 * Reward that runs one configured command string on the server when granted, using a command
 * source tied to the receiving player. It is built from JSON through RewardTypes and shows a fixed
 * icon and a generic preview.
 */
package dev.mark.questforge.quest.reward;

import com.google.gson.JsonObject;

import dev.mark.questforge.QuestForge;
import dev.mark.questforge.data.PlayerQuestData;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Runs a command from the server's command source, with the player passed as the executor.
 */
public class CommandReward extends QuestReward {
    private final String command;

    public CommandReward(JsonObject json) {
        // A missing "command" key throws here. When the reward is built through
        // RewardTypes.deserialize, that exception is caught and the reward is skipped.
        this.command = json.get("command").getAsString();
    }

    @Override
    public String type() {
        return "command";
    }

    @Override
    public void grant(class_3222 player, PlayerQuestData data) {
        MinecraftServer server = player.method_51469().method_8503();
        // With no server, granting does nothing and logs nothing.
        if (server == null) {
            return;
        }
        try {
            class_2168 source = server.method_3739()
                    .method_9232(player)
                    .method_9208(player.method_73189())
                    .method_9217();
            server.method_3734().method_44252(source, command);
        } catch (Exception e) {
            // Exceptions from building the source or running the command are logged here and not
            // rethrown.
            QuestForge.LOGGER.warn("CommandReward failed for '{}': {}", command, e.getMessage());
        }
    }

    @Override
    public class_1799 icon() {
        return new class_1799(class_1802.field_8866);
    }

    @Override
    public class_2561 previewText() {
        return class_2561.method_43470("Special reward");
    }
}
