/*
 * Each seed the run can plant, with its item id and the number used per patch: three for
 * allotments and one for every other kind. No two entries share an item id, so an id picks a
 * single constant.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The seed items the run plants: item id and how many seeds one patch takes.
 */
@Getter
@RequiredArgsConstructor
public enum Seed {
    /**
     * The only entry with item id -1 and amount 0.
     */
    DEFAULT(-1, 0),

    // Allotment seeds, 3 a patch
    POTATO(5318, 3),
    ONION(5319, 3),
    CABBAGE(5324, 3),
    TOMATO(5322, 3),
    SWEETCORN(5320, 3),
    STRAWBERRY(5323, 3),
    WATERMELON(5321, 3),
    SNAPE_GRASS(22879, 3),

    // Herb seeds
    GUAM(5291, 1),
    MARRENTILL(5292, 1),
    TARROMIN(5293, 1),
    HARRALANDER(5294, 1),
    RANARR(5295, 1),
    TOADFLAX(5296, 1),
    IRIT(5297, 1),
    AVANTOE(5298, 1),
    KWUARM(5299, 1),
    SNAPDRAGON(5300, 1),
    CADANTINE(5301, 1),
    LANTADYME(5302, 1),
    DWARF_WEED(5303, 1),
    TORSTOL(5304, 1),

    // Flower seeds
    MARIGOLD(5096, 1),
    ROSEMARY(5097, 1),
    NASTURTIUM(5098, 1),
    WOAD(5099, 1),
    LIMPWURT(5100, 1),
    WHITE_LILY(22887, 1),

    // Bush seeds
    REDBERRY(5101, 1),
    CADAVABERRY(5102, 1),
    DWELLBERRY(5103, 1),
    JANGERBERRY(5104, 1),
    WHITEBERRY(5105, 1),
    POISON_IVY(5106, 1),

    /**
     * Grapes and seaweed take one seed per patch, like herbs, flowers and bushes.
     */
    GRAPES(13657, 1),
    SEAWEED_SPORE(21490, 1);

    private final int itemId;
    private final int amount;
}
