/*
 * Runs shared guards before a subclass acts on the current farming patch. run() checks movement
 * and animation, then takes the provider's current plant, needs the patch to be reachable from the
 * player's location, tests the plant state with the filter, and needs a nearest object that
 * Reachable reports as interactable. Any failed check returns false. Only when every check passes
 * does run() hand the plant to handleTarget. Subclasses usually finish through interactWith, which
 * hands the nearest object to a callback.
 */
package app.dialog;

import gg.normetro.farmer.SquireFarmerConfig;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

public abstract class CropInteractTask extends PatchTask {

    /**
     * Set once by a constructor: an exact crop-state match, an exact produce match, or any
     * predicate given by the caller.
     */
    private final Predicate<PlantState> filter;

    public boolean isWalkingAndIdle() {
        // Returns false only when Movement.shouldWalk() is true and the local player is not
        // animating, and run() goes on only in that case.
        return !(Movement.shouldWalk() && !Players.getLocal().isAnimating());
    }

    public CropInteractTask(PatchPlanner planner, SquireFarmerConfig config, Client client, CropState cropState) {
        super(planner, config, client);
        this.filter = state -> state.getCropState() == cropState;
    }

    public CropInteractTask(PatchPlanner planner, SquireFarmerConfig config, Client client, Produce produce) {
        super(planner, config, client);
        this.filter = state -> state.getProduce() == produce;
    }

    public CropInteractTask(PatchPlanner planner, SquireFarmerConfig config, Client client, Predicate<PlantState> filter) {
        super(planner, config, client);
        this.filter = filter;
    }

    public abstract boolean handleTarget(FarmingPatch patch);

    public boolean run() {
        if (isWalkingAndIdle()) {
            return false;
        }

        // Both a current plant and a reachable patch are needed. Either failing ends the run with
        // false.
        var plant = this.provider.getCurrentPlant();
        var playerLocation = Players.getLocal().getWorldLocation();
        if (plant == null || !this.provider.isPatchReachable(playerLocation)) {
            return false;
        }

        var state = plant.getState();
        // A plant whose state does not match this task's filter is left for other tasks.
        if (!this.filter.test(state)) {
            return false;
        }

        var nearestObject = plant.getNearestObject(this.client);
        // Stops when there is no nearest object or it cannot be interacted with.
        if (nearestObject == null || !Reachable.isInteractable(nearestObject)) {
            return false;
        }

        // The subclass result becomes run's result.
        return handleTarget(plant);
    }

    public boolean interactWith(FarmingPatch patch, Consumer<TileObject> interactCallback) {
        // The nearest object is looked up again here, because run() does not pass its own lookup
        // on.
        var nearest = patch.getNearestObject(this.client);
        if (nearest == null) {
            return false;
        }

        interactCallback.accept(nearest);
        // True means only that the callback was invoked, not that the interaction took effect.
        return true;
    }
}
