/*
 * The places of the farm run. Each has the region it lies in, the tile walked to, and a radius in
 * tiles, from 10 up to 30. Declaration order is the run order.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;

/**
 * The places the farm run visits, in run order: region id, the tile the run walks to beside the
 * patches, and how far from it the player still counts as there. The lower-case name prefixes the
 * place's config keys.
 */
@Getter
@RequiredArgsConstructor
public enum FarmPatch {
    FALADOR(12083, new WorldPoint(3056, 3309, 0), 15),
    CATHERBY(11062, new WorldPoint(2811, 3462, 0), 15),
    ARDOUGNE(10548, new WorldPoint(2668, 3375, 0), 15),
    MORYTANIA(14391, new WorldPoint(3601, 3527, 0), 15),
    HOSIDIUS(6967, new WorldPoint(1736, 3556, 0), 15),
    TROLL_STRONGHOLD(11321, new WorldPoint(2824, 3696, 0), 10),
    WEISS(11325, new WorldPoint(2848, 3934, 0), 10),
    HARMONY(15148, new WorldPoint(3791, 2835, 0), 10),
    /**
     * The widest radius, 30 tiles around the walk tile.
     */
    FARMING_GUILD(4922, new WorldPoint(1248, 3730, 0), 30),
    GRAPE_VINE_KOUREND(7223, new WorldPoint(1807, 3557, 0), 15),
    /**
     * The only place off plane 0.
     */
    FOSSIL_ISLAND_UNDERWATER(15008, new WorldPoint(3733, 10270, 1), 20);

    private final int regionId;
    private final WorldPoint location;
    private final int radius;

    /**
     * @return the place in the given region, or null when the run has none there
     */
    public static FarmPatch fromRegionId(int regionId) {
        for (FarmPatch farmPatch : values()) {
            if (farmPatch.regionId == regionId) {
                return farmPatch;
            }
        }
        return null;
    }

    /**
     * @return the places in the order the run visits them
     */
    public static FarmPatch[] runOrder() {
        // values() returns a new array on each call, so changing what this returns leaves the
        // order untouched.
        return values();
    }
}
