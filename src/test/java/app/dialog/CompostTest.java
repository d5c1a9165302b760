/*
 * Checks how compost use is tracked. A game message about treating a patch records the compost
 * kind for the planner's current plant. The static message parser maps message texts to kinds, and
 * CompostType.of maps produce to the compost kind it yields.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

class CompostTest {

    @Test
    void gameMessageOfApplyingCompostIsRecordedForTheCurrentPlant() {
        UnderwaterRun run = new UnderwaterRun().load();
        // The finally block stops the plugin even when an assertion fails.
        try {
            PatchPlanner planner = run.get(PatchPlanner.class);
            FarmingPatch plant = planner.getCurrentPlant();
            assertEquals("North", plant.getName());

            // A game message that is not about compost leaves the plant untracked.
            run.loader.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You pick some giant seaweed."));
            assertFalse(planner.isTracked(plant));

            // Posted through the loader, this message makes the tracker store SUPER_COMPOST
            // against the current plant, North.
            run.loader.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You treat the seaweed patch with supercompost."));
            assertEquals(CompostType.SUPER_COMPOST, run.get(CompostTracker.class).getCompost(plant));
        } finally {
            run.loader.stop();
        }
    }

    @Test
    void fromMessageReadsTheCompostKind() {
        assertEquals(CompostType.COMPOST, CompostTracker.fromMessage("You treat the herb patch with compost."));
        assertEquals(CompostType.SUPER_COMPOST, CompostTracker.fromMessage("You treat the allotment with supercompost."));
        assertEquals(CompostType.ULTRA_COMPOST, CompostTracker.fromMessage("You treat the flower patch with ultracompost."));
        // The passive wording maps to LUNAR_SPELL even though it names supercompost.
        assertEquals(CompostType.LUNAR_SPELL, CompostTracker.fromMessage("The herb patch has been treated with supercompost."));
        assertNull(CompostTracker.fromMessage("You treat the herb patch with plant cure."));
        // A message that a patch was already treated yields null.
        assertNull(CompostTracker.fromMessage("This patch has already been treated with compost."));
    }

    @Test
    void binContentsGiveTheirCompostKind() {
        assertEquals(CompostType.COMPOST, CompostType.of(Produce.COMPOST));
        assertEquals(CompostType.COMPOST, CompostType.of(Produce.GIANT_COMPOST));
        assertEquals(CompostType.SUPER_COMPOST, CompostType.of(Produce.GIANT_SUPERCOMPOST));
        assertEquals(CompostType.ULTRA_COMPOST, CompostType.of(Produce.ULTRACOMPOST));
        // Produce that is not compost, weeds or a herb, yields null.
        assertNull(CompostType.of(Produce.WEEDS));
        assertNull(CompostType.of(Produce.RANARR));
    }
}
