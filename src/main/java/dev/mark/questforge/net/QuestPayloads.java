/*
 * Defines every custom payload as a record with an ID in the "questforge" namespace and a codec.
 * Two client requests each carry a single plain string id, and the third carries nothing. Two
 * server messages carry whole JSON documents through the shared JSON_STRING codec, and the
 * completion message carries three plain strings. Each record's method_56479 returns its own
 * static ID, which QuestNetworking registers together with the matching CODEC.
 */
package dev.mark.questforge.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * All custom packet payloads used by QuestForge.
 * Quest state packets carry JSON strings.
 */
public final class QuestPayloads {
    /**
     * Only static members are used, so instances are never needed.
     */
    private QuestPayloads() {}

    /**
     * Builds an id in the "questforge" namespace; for example, id("claim_reward") gives
     * questforge:claim_reward.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("questforge", path);
    }

    /** Shared JSON string codec with a 4 MiB limit. */
    public static final class_9139<ByteBuf, String> JSON_STRING =
            class_9135.method_56364(4194304);

    /** Client -> server: request a full sync. */
    public record RequestSync() implements class_8710 {
        public static final class_8710.class_9154<RequestSync> ID =
                new class_8710.class_9154<>(id("request_sync"));
        /**
         * The record has no fields, so the codec is built from one prebuilt instance and no data
         * needs to be written.
         */
        public static final class_9139<class_9129, RequestSync> CODEC =
                class_9139.method_56431(new RequestSync());

        /**
         * Returns the static ID, which the networking layer matches against the registered type to
         * pick the codec.
         */
        @Override
        public class_8710.class_9154<RequestSync> method_56479() {
            return ID;
        }
    }

    /** Client -> server: claim a completed quest's rewards. */
    public record ClaimReward(String questId) implements class_8710 {
        /**
         * Every ID built through id() has a different path, so each payload type is told apart on
         * the wire.
         */
        public static final class_8710.class_9154<ClaimReward> ID =
                new class_8710.class_9154<>(id("claim_reward"));
        /**
         * Uses the plain string codec, not JSON_STRING, so the 4194304 limit does not apply to this field.
         */
        public static final class_9139<class_9129, ClaimReward> CODEC =
                class_9139.method_56434(class_9135.field_48554, ClaimReward::questId, ClaimReward::new);

        @Override
        public class_8710.class_9154<ClaimReward> method_56479() {
            return ID;
        }
    }

    /** Client -> server: purchase a shop entry. */
    public record PurchaseShop(String entryId) implements class_8710 {
        public static final class_8710.class_9154<PurchaseShop> ID =
                new class_8710.class_9154<>(id("purchase_shop"));
        /**
         * Writes the single entryId string and decodes it back into the record through the
         * canonical constructor.
         */
        public static final class_9139<class_9129, PurchaseShop> CODEC =
                class_9139.method_56434(class_9135.field_48554, PurchaseShop::entryId, PurchaseShop::new);

        @Override
        public class_8710.class_9154<PurchaseShop> method_56479() {
            return ID;
        }
    }

    /** Server -> client: quest definitions JSON. */
    public record SyncDefinitions(String json) implements class_8710 {
        public static final class_8710.class_9154<SyncDefinitions> ID =
                new class_8710.class_9154<>(id("sync_definitions"));
        /**
         * Uses JSON_STRING, so a definitions document larger than its 4194304 limit cannot be
         * carried in one payload.
         */
        public static final class_9139<class_9129, SyncDefinitions> CODEC =
                class_9139.method_56434(JSON_STRING, SyncDefinitions::json, SyncDefinitions::new);

        @Override
        public class_8710.class_9154<SyncDefinitions> method_56479() {
            return ID;
        }
    }

    /** Server -> client: per-player progress JSON. */
    public record SyncPlayerData(String json) implements class_8710 {
        public static final class_8710.class_9154<SyncPlayerData> ID =
                new class_8710.class_9154<>(id("sync_player_data"));
        /**
         * Shares the same JSON limit as SyncDefinitions; per-player progress is sent whole in one
         * string.
         */
        public static final class_9139<class_9129, SyncPlayerData> CODEC =
                class_9139.method_56434(JSON_STRING, SyncPlayerData::json, SyncPlayerData::new);

        @Override
        public class_8710.class_9154<SyncPlayerData> method_56479() {
            return ID;
        }
    }

    /** Server -> client: a quest was completed. */
    public record QuestCompleted(String questId, String title, String rewardSummary) implements class_8710 {
        public static final class_8710.class_9154<QuestCompleted> ID =
                new class_8710.class_9154<>(id("quest_completed"));
        /**
         * The three strings are written in the order questId, title, rewardSummary and read back
         * in that same order into the constructor.
         */
        public static final class_9139<class_9129, QuestCompleted> CODEC = class_9139.method_56436(
                class_9135.field_48554, QuestCompleted::questId,
                class_9135.field_48554, QuestCompleted::title,
                class_9135.field_48554, QuestCompleted::rewardSummary,
                QuestCompleted::new
        );

        @Override
        public class_8710.class_9154<QuestCompleted> method_56479() {
            return ID;
        }
    }
}
