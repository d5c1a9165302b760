/*
 * Fixes each birdhouse space's varp, space object id and tile. Declaration order is the run order,
 * because BirdhouseState walks values() to pick the next space.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;

/**
 * The four birdhouse spaces of Fossil Island, in the order the run visits them.
 */
@Getter
@RequiredArgsConstructor
public enum BirdHouseSpace {
    MEADOW_SOUTH(1627, 30566, new WorldPoint(3679, 3815, 0)),
    MEADOW_NORTH(1626, 30565, new WorldPoint(3677, 3882, 0)),
    VALLEY_NORTH(1628, 30567, new WorldPoint(3768, 3761, 0)),
    VALLEY_SOUTH(1629, 30568, new WorldPoint(3763, 3755, 0));

    /**
     * Read with Client.getVarpValue and decoded by BirdhouseSpaceState.of.
     */
    private final int varp;
    // The space object (it keeps this id whether empty or holding a birdhouse)
    private final int objectId;
    private final WorldPoint location;

    /**
     * Linear scan over the four spaces. It is true for any space's id, so it tells space objects
     * apart from other objects but not one space from another.
     */
    public static boolean isSpaceObject(int id) {
        for (BirdHouseSpace space : values()) {
            if (space.objectId == id) {
                return true;
            }
        }
        return false;
    }
}
