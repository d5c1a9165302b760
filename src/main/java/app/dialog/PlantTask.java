/*
 * Plants a patch by using the matching seed item on its object, handing PlantState::isReadyToPlant
 * to the base class together with the planner, config and client.
 */
package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;

@TaskDesc(name = "Planting the current patch", priority = 8, blocking = true)
public class PlantTask extends CropInteractTask {

    @Inject
    public PlantTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        super(planner, config, client, PlantState::isReadyToPlant);
    }

    @Override
    public boolean handleTarget(FarmingPatch plant) {
        // With no seed item found, it returns false before any interaction.
        Item seed = this.provider.findSeedItem(plant);
        if (seed == null) {
            return false;
        }

        // Set before the interaction, so the manager skips this task on the next three game ticks
        // while the seed is used.
        sleep(3);
        return interactWith(plant, obj -> seed.useOn(obj));
    }
}
