/*
 * Composts growing crops. The predicate given to CropInteractTask picks growing patches that are
 * not weeds. handleTarget then passes over patches the provider already tracks, asks the provider
 * for a suitable compost item, and uses that item on the patch.
 */
package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;

@TaskDesc(name = "Composting the current patch", priority = 7, blocking = true)
public class CompostTask extends CropInteractTask {

    @Inject
    public CompostTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        // a growing crop, not weeds, at any stage: PatchPlanner.isDone counts it done only once it is composted
        super(planner, config, client, state -> state.getCropState() == CropState.GROWING
                && state.getProduce() != Produce.WEEDS);
    }

    @Override
    public boolean handleTarget(FarmingPatch plant) {
        // A tracked patch returns false without any interaction, as does a patch for which no
        // compost item is found below.
        if (this.provider.isTracked(plant)) {
            return false;
        }

        Item compost = this.provider.findCompostItem(plant);
        if (compost == null) {
            return false;
        }

        // the game message that follows is recorded by CompostTracker
        sleep(3);
        return interactWith(plant, obj -> compost.useOn(obj));
    }
}
