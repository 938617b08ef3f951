/*
 * Encodes each quest payload into a buffer with its codec, decodes it back, and checks that the
 * fields match and that decoding used up every byte that was written.
 */
package dev.mark.questforge.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class QuestPayloadsTest {
    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T back = codec.decode(buf);
        // Zero readable bytes left means decode read exactly what encode wrote, so a codec that
        // writes a field it never reads fails here even when the fields compare equal.
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void everyPayloadRoundTripsFieldForField() {
        assertEquals(new QuestPayloads.RequestSync(), roundTrip(QuestPayloads.RequestSync.CODEC, new QuestPayloads.RequestSync()));
        assertEquals("q:a", roundTrip(QuestPayloads.ClaimReward.CODEC, new QuestPayloads.ClaimReward("q:a")).questId());
        assertEquals("s:b", roundTrip(QuestPayloads.PurchaseShop.CODEC, new QuestPayloads.PurchaseShop("s:b")).entryId());
        // The é in the quest id checks that the JSON strings keep non-ASCII characters through
        // encoding and decoding.
        String json = "{\"quests\":{\"q:é\":{}}}";
        assertEquals(json, roundTrip(QuestPayloads.SyncDefinitions.CODEC, new QuestPayloads.SyncDefinitions(json)).json());
        assertEquals(json, roundTrip(QuestPayloads.SyncPlayerData.CODEC, new QuestPayloads.SyncPlayerData(json)).json());
        QuestPayloads.QuestCompleted done = roundTrip(QuestPayloads.QuestCompleted.CODEC,
                new QuestPayloads.QuestCompleted("q:a", "Title", "5 Quest Points"));
        assertEquals("q:a", done.questId());
        assertEquals("Title", done.title());
        assertEquals("5 Quest Points", done.rewardSummary());
    }
}
