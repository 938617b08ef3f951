/*
 * Checks that player quest data keeps objective progress, claims and points through a JSON round
 * trip and comes back unmarked as changed, and that stored progress is padded or cut to the
 * objective count asked for.
 */
package dev.mark.questforge.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerQuestDataTest {
    @Test
    void jsonRoundTripKeepsProgressClaimsAndPoints() {
        UUID id = UUID.randomUUID();
        PlayerQuestData data = new PlayerQuestData(id);
        data.setObjectiveProgress("t:a", 1, 7, 3);
        data.markClaimed("t:b");
        data.addQuestPoints(12);

        PlayerQuestData back = PlayerQuestData.fromJson(id, data.toJson());
        // Setting objective 1 to 7 with a count of 3 leaves places 0 and 2 at zero, which is why
        // the array reads {0, 7, 0}.
        assertArrayEquals(new int[] {0, 7, 0}, back.rawProgress("t:a"));
        assertTrue(back.isClaimed("t:b"));
        assertEquals(12, back.questPoints());
        assertFalse(back.isDirty());
    }

    @Test
    void progressIsResizedToTheObjectiveCountKeepingPlaces() {
        PlayerQuestData data = PlayerQuestData.fromJson(UUID.randomUUID(), "{\"objectives\":{\"t:a\":[3,5]}}");
        assertArrayEquals(new int[] {3, 5, 0}, data.progressFor("t:a", 3));
        // Asking for fewer objectives than are stored keeps the leading places and drops the rest.
        assertArrayEquals(new int[] {3}, data.progressFor("t:a", 1));
    }
}
