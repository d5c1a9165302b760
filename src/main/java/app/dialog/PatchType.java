/*
 * Turns the farming varbit value of each patch kind into a PlantState through one table of 256
 * entries per kind, alongside the kind's completion group and flags. The tables are built once, on
 * the first getPatchState call, in the nested holder's static block. There weeds(), bin() or a
 * bare array starts a table, and crop() and range() fill spans of values, a later call overwriting
 * an earlier one at the same index. A value that no call writes stays null, and getPatchState also
 * returns null for values outside 0..255, so callers must treat null as an unknown state.
 */
package app.dialog;

import static app.dialog.Produce.*;
import static app.dialog.CropState.*;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The kinds of patch, and how each reads its farming varbit. */
@Getter
@RequiredArgsConstructor
public enum PatchType {
    /**
     * The arguments are display name, completion group, passive, timed and growable, in the field
     * order the generated constructor follows.
     */
    ALLOTMENT("Allotment", PatchConfig.ALLOTMENT, false, true, false),
    HERB("Herb patch", PatchConfig.HERB, false, true, false),
    FLOWER("Flower patch", PatchConfig.FLOWER, false, true, false),
    // a grown bush must have its health checked before it counts as harvested
    BUSH("Bush patch", PatchConfig.BUSH, false, true, true),
    GRAPES("Grapevine", PatchConfig.GRAPES, false, true, false),
    SEAWEED("Seaweed patch", PatchConfig.SEAWEED, false, true, false),
    // compost bins are found by their object name
    COMPOST("Compost Bin", PatchConfig.COMPOST, true, false, false),
    /**
     * Shares PatchConfig.COMPOST with the regular bin but reads its own table, which places the
     * second fifteen items and buckets at other values.
     */
    GIANT_COMPOST("Big Compost Bin", PatchConfig.COMPOST, true, false, false);

    private final String name;
    private final PatchConfig config;
    /** Not planted: compost bins. */
    private final boolean passive;
    /** Grows on the farming timer. */
    private final boolean timed;
    /** Needs a health check once grown (a harvestable crop then only occupies the patch). */
    private final boolean growable;

    /** The state a varbit value of this patch kind means, null for a value it does not know. */
    @Nullable
    public PlantState getPatchState(int varbitValue) {
        // Every constant gets a table in the static block, so table is never null here.
        PlantState[] table = Tables.STATES.get(this);
        // Indices no span covers also give null: for ALLOTMENT, 4 and 5 fall between the weeds at
        // 0..3 and the potatoes from 6.
        return (varbitValue < 0 || varbitValue >= table.length) ? null : table[varbitValue];
    }

    /** Built on first use, once both enums are loaded. */
    private static final class Tables {
        /**
         * Written only while the static block runs, and only read after that.
         */
        private static final Map<PatchType, PlantState[]> STATES = new EnumMap<>(PatchType.class);

        static {
            PlantState[] t = weeds(ALLOTMENT);
            // Potato: 6..9 growing stages 0..3, 10..12 harvestable stages 0..2, 71..73 diseased
            // and 135..137 dead, each with stages 1..3.
            crop(t, POTATO, 6, 4);
            crop(t, ONION, 13, 4);
            crop(t, CABBAGE, 20, 4);
            crop(t, TOMATO, 27, 4);
            crop(t, SWEETCORN, 34, 6);
            crop(t, STRAWBERRY, 43, 6);
            crop(t, WATERMELON, 52, 8);
            // Snape grass is laid out by hand outside the +64 / +128 scheme: 192..198 growing
            // stages 0..6, 199..201 harvestable, 202..207 diseased and 208..213 dead with stages
            // 1..6.
            range(t, 192, 7, SNAPE_GRASS, GROWING, 0);
            range(t, 199, 3, SNAPE_GRASS, HARVESTABLE, 0);
            range(t, 202, 6, SNAPE_GRASS, DISEASED, 1);
            range(t, 208, 6, SNAPE_GRASS, DEAD, 1);

            t = weeds(HERB);
            Produce[] herbs = {GUAM, MARRENTILL, TARROMIN, HARRALANDER, RANARR, TOADFLAX, IRIT, AVANTOE,
                    KWUARM, SNAPDRAGON, CADANTINE, LANTADYME, DWARF_WEED, TORSTOL};
            // Each herb takes seven values, four growing then three harvestable, so herb i starts
            // at 4 + 7i: guam reads 4..10 and torstol (i = 13) reads 95..101.
            for (int i = 0; i < herbs.length; i++) {
                range(t, 4 + 7 * i, 4, herbs[i], GROWING, 0);
                range(t, 8 + 7 * i, 3, herbs[i], HARVESTABLE, 0);
            }
            // A diseased or dead herb reads the same whichever herb it was, so ANYHERB covers
            // 128..130 and 170..172 with stages 1..3.
            range(t, 128, 3, ANYHERB, DISEASED, 1);
            range(t, 170, 3, ANYHERB, DEAD, 1);

            t = weeds(FLOWER);
            // Flowers have one harvest stage, so marigold is harvestable only at 12, after growing
            // at 8..11.
            crop(t, MARIGOLD, 8, 4);
            crop(t, ROSEMARY, 13, 4);
            crop(t, NASTURTIUM, 18, 4);
            crop(t, WOAD, 23, 4);
            crop(t, LIMPWURT, 28, 4);
            // The scarecrow has growing values 33..35 only and never reads harvestable.
            range(t, 33, 3, SCARECROW, GROWING, 0);
            crop(t, WHITE_LILY, 37, 4);

            // the fully grown bushes waiting for a health check read 250..255
            t = weeds(BUSH);
            Produce[] bushes = {REDBERRY, CADAVABERRY, DWELLBERRY, JANGERBERRY, WHITEBERRY};
            int[] starts = {5, 15, 26, 38, 51};
            // Each bush grows for growthTicks - 1 values. Redberry grows at 5..9, is harvestable
            // at 10..14 and diseased at 70..73, and its last growth stage is the single value 250
            // + i (250 for redberry, 254 for whiteberry).
            for (int i = 0; i < bushes.length; i++) {
                crop(t, bushes[i], starts[i], bushes[i].getGrowthTicks() - 1);
                range(t, 250 + i, 1, bushes[i], GROWING, bushes[i].getGrowthTicks() - 1);
            }
            // poison ivy does not catch disease
            range(t, 197, 8, POISON_IVY, GROWING, 0);
            range(t, 205, 5, POISON_IVY, HARVESTABLE, 0);
            // 255 is poison ivy's last growth stage, 8, the grown bush that waits for its health
            // check like 250..254 do for the other bushes.
            range(t, 255, 1, POISON_IVY, GROWING, 8);

            // a vine patch holds no weeds: 0..1 is the cleared patch (stage 0)
            t = new PlantState[256];
            // Built without weeds(), so 2 and 3 hold grape states instead of weeds; 0 and 1 both
            // read as the cleared patch at stage 0.
            range(t, 0, 1, Produce.WEEDS, GROWING, 0);
            range(t, 1, 1, Produce.WEEDS, GROWING, 0);
            // The vine grows at 2..8 (stages 0..6) and is harvestable at 9..13 (stages 0..4); it
            // has no diseased or dead values, so those read null.
            range(t, 2, 7, GRAPE, GROWING, 0);
            range(t, 9, 5, GRAPE, HARVESTABLE, 0);
            // Put by hand, since only weeds() registers a table itself.
            STATES.put(GRAPES, t);

            t = weeds(SEAWEED);
            // Seaweed grows at 4..7 and is harvestable at 8..10; it is diseased at 11..13 and dead
            // at 14..16, both with stages 1..3.
            range(t, 4, 4, GIANT_SEAWEED, GROWING, 0);
            range(t, 8, 3, GIANT_SEAWEED, HARVESTABLE, 0);
            range(t, 11, 3, GIANT_SEAWEED, DISEASED, 1);
            range(t, 14, 3, GIANT_SEAWEED, DEAD, 1);

            // bins: filling (stage = items - 1), rotting (last growth stage: ready to open), buckets left
            t = bin(Produce.COMPOST, SUPERCOMPOST);
            range(t, 94, 1, Produce.COMPOST, GROWING, 2);
            range(t, 126, 1, SUPERCOMPOST, GROWING, 2);
            range(t, 176, 15, ULTRACOMPOST, HARVESTABLE, 0);
            STATES.put(PatchType.COMPOST, t);

            // the big bin holds 30: its second 15 items / buckets read from 97 and 206
            t = bin(Produce.GIANT_COMPOST, GIANT_SUPERCOMPOST);
            range(t, 94, 1, Produce.GIANT_COMPOST, GROWING, 2);
            // Items 16..30 of the big bin read 97..111 as filling stages 15..29, so the stage
            // stays items - 1 (97 means sixteen items); buckets 16..30 read 112..126.
            range(t, 97, 15, Produce.GIANT_COMPOST, FILLING, 15);
            range(t, 112, 15, Produce.GIANT_COMPOST, HARVESTABLE, 15);
            range(t, 127, 1, GIANT_SUPERCOMPOST, GROWING, 2);
            // Thirty ultracompost buckets fill 176..205, ending just before the second
            // supercompost fill at 206.
            range(t, 176, 30, GIANT_ULTRACOMPOST, HARVESTABLE, 0);
            range(t, 206, 15, GIANT_SUPERCOMPOST, FILLING, 15);
            range(t, 221, 15, GIANT_SUPERCOMPOST, HARVESTABLE, 15);
            STATES.put(PatchType.GIANT_COMPOST, t);
        }

        /** A new table whose 0..3 are weeds: 3 is the raked patch (stage 0), 0 fully overgrown (stage 3). */
        private static PlantState[] weeds(PatchType type) {
            PlantState[] t = new PlantState[256];
            for (int value = 0; value <= 3; value++) {
                t[value] = new PlantState(Produce.WEEDS, GROWING, 3 - value);
            }
            // Registers the table as a side effect, so the callers of weeds() need no put of their
            // own.
            STATES.put(type, t);
            return t;
        }

        /**
         * A crop growing from {@code start} for {@code growing} values, then harvestable; a diseased / dead crop reads
         * as its growing value + 64 / + 128 (a just planted crop, stage 0, does not catch disease).
         */
        private static void crop(PlantState[] t, Produce produce, int start, int growing) {
            range(t, start, growing, produce, GROWING, 0);
            // The harvest span length comes from the produce: 3 values for allotment crops, 1 for
            // flowers.
            range(t, start + growing, produce.getHarvestTicks(), produce, HARVESTABLE, 0);
            // Disease skips stage 0: start + 65 is growing value start + 1 plus 64, so the
            // diseased span holds stages 1..growing - 1, and dead does the same at + 128.
            range(t, start + 65, growing - 1, produce, DISEASED, 1);
            range(t, start + 129, growing - 1, produce, DEAD, 1);
        }

        /** An empty bin at 0, then the compost and supercompost fill, bucket and rot values. */
        private static PlantState[] bin(Produce compost, Produce supercompost) {
            PlantState[] t = new PlantState[256];
            // A regular bin reads 0 empty, 1..15 filling with stages 0..14, 16..30 as buckets, and
            // 31..32 as the first two rot stages.
            range(t, 0, 1, compost, EMPTY, 0);
            range(t, 1, 15, compost, FILLING, 0);
            range(t, 16, 15, compost, HARVESTABLE, 0);
            range(t, 31, 2, compost, GROWING, 0);
            range(t, 33, 15, supercompost, FILLING, 0);
            range(t, 48, 15, supercompost, HARVESTABLE, 0);
            range(t, 63, 2, supercompost, GROWING, 0);
            return t;
        }

        /** Values start .. start + count - 1 read as (produce, state, firstStage + value - start). */
        private static void range(PlantState[] t, int start, int count, Produce produce, CropState state,
                                  int firstStage) {
            for (int i = 0; i < count; i++) {
                // There is no range check apart from the array's own, so a span past 255 throws
                // while the class initialises.
                t[start + i] = new PlantState(produce, state, firstStage + i);
            }
        }
    }
}
