/*
 * Walks the player toward the target birdhouse space whenever that space's object isn't found or
 * lies more than 16 tiles away. It is built with the EMPTY, BUILT and SEEDED states, and reaches
 * the space's object through the shared BirdhouseState.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

// The other birdhouse tasks act within 16 tiles of their space; this one walks there. It runs before them, so a walk
// never goes out in the tick of a step (it would cancel the step).
@TaskDesc(name = "Walking to birdhouse", priority = 6)
public class ClearBirdhouseTask extends BirdhouseTask {

    @Inject
    protected ClearBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState state) {
        super(farmer, config, state, BirdhouseSpaceState.EMPTY, BirdhouseSpaceState.BUILT, BirdhouseSpaceState.SEEDED);
    }

    @Override
    public boolean processTarget(BirdHouseSpace space) {
        TileObject object = context.getObject(space);
        // A null object means no space object was found near the space's tile. That, like a
        // distance over 16, sends the walk.
        if (object == null || object.distanceTo(Players.getLocal()) > 16) {
            Movement.walkTo(space.getLocation());
            return true;
        }
        // Within 16 tiles it does nothing and returns false; it returns true only after issuing a
        // walk.
        return false;
    }
}
