/*
 * Lists every patch and bin content with its item id, the patch kind it grows in, and the stage
 * counts and minute rates that PatchType's tables and PlantState draw on. fromId and fromName
 * search the constants in declaration order and return the first match or null, so constants that
 * share an id or a name resolve to whichever comes first. getCategory tells flowers, picked once,
 * from everything else.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * What a patch or compost bin holds. Tick rates are minutes per growth / harvest stage (0 where the stage does not
 * advance on a timer); the growth time is minutes from planting to grown, negative where the produce has no timing.
 */
@Getter
@RequiredArgsConstructor
public enum Produce {
    // name, item id, patch type, growth stages, harvest stages, growing tick rate, harvestable tick rate, growth time
    WEEDS("Weeds", 6055, null, 4, 0, 5, 0, 20),
    /**
     * The scarecrow has no harvest stages and zero rates, so it never advances on a timer.
     */
    SCARECROW("Scarecrow", 6059, PatchType.FLOWER, 3, 0, 0, 0, 0),

    /**
     * Allotment crops have 4 to 8 growth stages of 10 minutes each and three harvest stages.
     */
    POTATO("Potato", 1942, PatchType.ALLOTMENT, 4, 3, 10, 0, 40),
    ONION("Onion", 1957, PatchType.ALLOTMENT, 4, 3, 10, 0, 40),
    CABBAGE("Cabbage", 1965, PatchType.ALLOTMENT, 4, 3, 10, 0, 40),
    TOMATO("Tomato", 1982, PatchType.ALLOTMENT, 4, 3, 10, 0, 40),
    SWEETCORN("Sweetcorn", 5986, PatchType.ALLOTMENT, 6, 3, 10, 0, 60),
    STRAWBERRY("Strawberry", 5504, PatchType.ALLOTMENT, 6, 3, 10, 0, 60),
    WATERMELON("Watermelon", 5982, PatchType.ALLOTMENT, 8, 3, 10, 0, 80),
    SNAPE_GRASS("Snape grass", 231, PatchType.ALLOTMENT, 7, 3, 10, 0, 70),

    // herbs: the grimy herb the patch yields
    GUAM("Guam", 199, PatchType.HERB, 4, 3, 20, 0, 80),
    MARRENTILL("Marrentill", 201, PatchType.HERB, 4, 3, 20, 0, 80),
    TARROMIN("Tarromin", 203, PatchType.HERB, 4, 3, 20, 0, 80),
    HARRALANDER("Harralander", 205, PatchType.HERB, 4, 3, 20, 0, 80),
    RANARR("Ranarr", 207, PatchType.HERB, 4, 3, 20, 0, 80),
    TOADFLAX("Toadflax", 3049, PatchType.HERB, 4, 3, 20, 0, 80),
    IRIT("Irit", 209, PatchType.HERB, 4, 3, 20, 0, 80),
    AVANTOE("Avantoe", 211, PatchType.HERB, 4, 3, 20, 0, 80),
    KWUARM("Kwuarm", 213, PatchType.HERB, 4, 3, 20, 0, 80),
    SNAPDRAGON("Snapdragon", 3051, PatchType.HERB, 4, 3, 20, 0, 80),
    CADANTINE("Cadantine", 215, PatchType.HERB, 4, 3, 20, 0, 80),
    LANTADYME("Lantadyme", 2485, PatchType.HERB, 4, 3, 20, 0, 80),
    DWARF_WEED("Dwarf weed", 217, PatchType.HERB, 4, 3, 20, 0, 80),
    TORSTOL("Torstol", 219, PatchType.HERB, 4, 3, 20, 0, 80),
    // a diseased or dead herb: the varbit no longer tells which herb it was
    ANYHERB("Any herb", 199, PatchType.HERB, 4, 3, 20, 0, -1),

    MARIGOLD("Marigold", 6010, PatchType.FLOWER, 4, 1, 5, 0, 20),
    ROSEMARY("Rosemary", 6014, PatchType.FLOWER, 4, 1, 5, 0, 20),
    NASTURTIUM("Nasturtium", 6012, PatchType.FLOWER, 4, 1, 5, 0, 20),
    WOAD("Woad", 1793, PatchType.FLOWER, 4, 1, 5, 0, 20),
    LIMPWURT("Limpwurt", 225, PatchType.FLOWER, 4, 1, 5, 0, 20),
    WHITE_LILY("White lily", 22932, PatchType.FLOWER, 4, 1, 5, 0, 20),

    // bushes: the last growth stage is the fully grown bush waiting for its health check
    REDBERRY("Redberry", 1951, PatchType.BUSH, 6, 5, 20, 20, 100),
    CADAVABERRY("Cadavaberry", 753, PatchType.BUSH, 7, 5, 20, 20, 120),
    DWELLBERRY("Dwellberry", 2126, PatchType.BUSH, 8, 5, 20, 20, 140),
    JANGERBERRY("Jangerberry", 247, PatchType.BUSH, 9, 5, 20, 20, 160),
    WHITEBERRY("Whiteberry", 239, PatchType.BUSH, 9, 5, 20, 20, 160),
    POISON_IVY("Poison ivy", 6018, PatchType.BUSH, 9, 5, 20, 20, 160),

    GRAPE("Grapes", 1987, PatchType.GRAPES, 7, 5, 5, 0, 35),

    GIANT_SEAWEED("Giant seaweed", 21504, PatchType.SEAWEED, 4, 3, 10, 0, 40),

    // compost bin contents: growth stages are the rot (last stage: ready to open), harvest stages the buckets
    COMPOST("Compost", 6032, PatchType.COMPOST, 3, 15, 0, 0, -1),
    SUPERCOMPOST("Supercompost", 6034, PatchType.COMPOST, 3, 15, 0, 0, -1),
    ULTRACOMPOST("Ultracompost", 21483, PatchType.COMPOST, 1, 15, 0, 0, -1),
    /**
     * Shares the id 6032 and the name Compost with COMPOST, so neither lookup returns it.
     */
    GIANT_COMPOST("Compost", 6032, PatchType.GIANT_COMPOST, 3, 30, 0, 0, -1),
    GIANT_SUPERCOMPOST("Supercompost", 6034, PatchType.GIANT_COMPOST, 3, 30, 0, 0, -1),
    GIANT_ULTRACOMPOST("Ultracompost", 21483, PatchType.GIANT_COMPOST, 1, 30, 0, 0, -1);

    private final String name;
    private final int itemId;
    private final PatchType patchType;
    /**
     * Also the span length that PatchType subtracts one from for bushes.
     */
    private final int growthTicks;
    private final int harvestTicks;
    private final int growingTickRate;
    private final int harvestableTickRate;
    /**
     * Equal to growthTicks × growingTickRate for crops (potato 4 × 10 = 40) and to (growthTicks -
     * 1) × rate for bushes (redberry 5 × 20 = 100), since their last stage waits for the health
     * check.
     */
    private final int growthTime;

    /** The produce's item id (the item the patch yields). */
    public int getId() {
        return itemId;
    }

    public Category getCategory() {
        // Weeds have a null patch type, so they count as HARVESTED_REPEATEDLY along with every
        // other non-flower.
        return patchType == PatchType.FLOWER ? Category.HARVESTED_ONCE : Category.HARVESTED_REPEATEDLY;
    }

    /**
     * Duplicate ids resolve to the first constant: 199 gives GUAM and 6032 gives COMPOST; an
     * unknown id gives null.
     */
    public static Produce fromId(int id) {
        for (Produce produce : values()) {
            if (produce.itemId == id) {
                return produce;
            }
        }
        return null;
    }

    /**
     * Case-insensitive, so "compost" gives COMPOST; a null name matches nothing, because
     * equalsIgnoreCase(null) is false, and the result is null.
     */
    public static Produce fromName(String name) {
        for (Produce produce : values()) {
            if (produce.name.equalsIgnoreCase(name)) {
                return produce;
            }
        }
        return null;
    }

    @Getter
    @RequiredArgsConstructor
    public enum Category {
        /**
         * Only flower produce gets this category.
         */
        HARVESTED_ONCE(false),
        HARVESTED_REPEATEDLY(true);

        private final boolean harvestedRepeatedly;
    }
}
