/*
 * Pins PatchType.getPatchState, which turns a patch varbit value into a PlantState made of
 * produce, crop state and stage. Every patch kind is covered, along with values outside a kind's
 * known ranges, which give null. The last checks cover getTickRate and getGrowthTicks, the minutes
 * per stage and the stage count that buildPlantSchedule reads.
 */
package app.dialog;

import static app.dialog.Produce.*;
import static app.dialog.CropState.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PatchTypeTest {
    /**
     * Compares an expected PlantState by equals, so all three fields must match; the message names
     * the kind and value so a failing row can be found.
     */
    private static void reads(PatchType type, int value, Produce produce, CropState cropState, int stage) {
        assertEquals(new PlantState(produce, cropState, stage), type.getPatchState(value), type + " " + value);
    }

    @Test
    void eachKindMapsItsVarbitValuesToProduceCropStateAndStage() {
        // Weeds count down: value 0 is stage 3 and value 3 is stage 0, so within weeds the stage
        // is 3 minus the value.
        reads(PatchType.ALLOTMENT, 0, WEEDS, GROWING, 3);
        reads(PatchType.ALLOTMENT, 3, WEEDS, GROWING, 0);
        reads(PatchType.ALLOTMENT, 6, POTATO, GROWING, 0);
        // Stages restart within each crop state: potato value 6 is growing stage 0, while 11 is
        // already harvestable stage 1.
        reads(PatchType.ALLOTMENT, 11, POTATO, HARVESTABLE, 1);
        reads(PatchType.ALLOTMENT, 71, POTATO, DISEASED, 1);
        reads(PatchType.ALLOTMENT, 137, POTATO, DEAD, 3);
        reads(PatchType.ALLOTMENT, 59, WATERMELON, GROWING, 7);
        reads(PatchType.ALLOTMENT, 200, SNAPE_GRASS, HARVESTABLE, 1);

        reads(PatchType.HERB, 4, GUAM, GROWING, 0);
        reads(PatchType.HERB, 10, GUAM, HARVESTABLE, 2);
        reads(PatchType.HERB, 36, RANARR, HARVESTABLE, 0);
        reads(PatchType.HERB, 95, TORSTOL, GROWING, 0);
        // Diseased and dead herb values give ANYHERB, so the herb type cannot be read back from
        // those states.
        reads(PatchType.HERB, 129, ANYHERB, DISEASED, 2);
        reads(PatchType.HERB, 170, ANYHERB, DEAD, 1);

        reads(PatchType.FLOWER, 8, MARIGOLD, GROWING, 0);
        reads(PatchType.FLOWER, 12, MARIGOLD, HARVESTABLE, 0);
        reads(PatchType.FLOWER, 33, SCARECROW, GROWING, 0);
        reads(PatchType.FLOWER, 158, LIMPWURT, DEAD, 2);

        reads(PatchType.BUSH, 5, REDBERRY, GROWING, 0);
        reads(PatchType.BUSH, 10, REDBERRY, HARVESTABLE, 0);
        reads(PatchType.BUSH, 250, REDBERRY, GROWING, 5);
        reads(PatchType.BUSH, 205, POISON_IVY, HARVESTABLE, 0);

        reads(PatchType.GRAPES, 0, WEEDS, GROWING, 0);
        // Grapes read 0 and 1 both as weeds at stage 0, unlike allotments, where weeds have four
        // stages.
        reads(PatchType.GRAPES, 1, WEEDS, GROWING, 0);
        reads(PatchType.GRAPES, 2, GRAPE, GROWING, 0);
        reads(PatchType.GRAPES, 13, GRAPE, HARVESTABLE, 4);

        reads(PatchType.SEAWEED, 4, GIANT_SEAWEED, GROWING, 0);
        reads(PatchType.SEAWEED, 8, GIANT_SEAWEED, HARVESTABLE, 0);
        reads(PatchType.SEAWEED, 12, GIANT_SEAWEED, DISEASED, 2);
        reads(PatchType.SEAWEED, 14, GIANT_SEAWEED, DEAD, 1);

        reads(PatchType.COMPOST, 0, Produce.COMPOST, EMPTY, 0);
        // Compost reports a filling state whose stage rises with the value: 15 reads as stage 14.
        reads(PatchType.COMPOST, 15, Produce.COMPOST, FILLING, 14);
        reads(PatchType.COMPOST, 94, Produce.COMPOST, GROWING, 2);
        reads(PatchType.COMPOST, 48, SUPERCOMPOST, HARVESTABLE, 0);
        reads(PatchType.COMPOST, 176, ULTRACOMPOST, HARVESTABLE, 0);
        reads(PatchType.GIANT_COMPOST, 97, Produce.GIANT_COMPOST, FILLING, 15);
        reads(PatchType.GIANT_COMPOST, 221, GIANT_SUPERCOMPOST, HARVESTABLE, 15);

        // values a kind does not know
        assertNull(PatchType.ALLOTMENT.getPatchState(255));
        assertNull(PatchType.HERB.getPatchState(-1));
        assertNull(PatchType.SEAWEED.getPatchState(256));
        assertNull(PatchType.GRAPES.getPatchState(14));

        // what buildPlantSchedule reads off a state: minutes per stage and the number of stages
        PlantState guam = PatchType.HERB.getPatchState(5);
        assertEquals(20, guam.getTickRate());
        assertEquals(4, guam.getGrowthTicks());
        PlantState redberries = PatchType.BUSH.getPatchState(11);
        assertEquals(20, redberries.getTickRate());
        assertEquals(5, redberries.getGrowthTicks());
        // A dead seaweed patch has a tick rate of 0, so it no longer grows.
        assertEquals(0, PatchType.SEAWEED.getPatchState(14).getTickRate());
    }
}
