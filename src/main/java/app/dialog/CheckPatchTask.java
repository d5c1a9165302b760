/*
 * Cures diseased patches: the superclass is given CropState.DISEASED to choose its targets, and
 * handleTarget uses a carried plant cure on the chosen patch.
 */
package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing the diseased patch", priority = 11, blocking = true)
public class CheckPatchTask extends CropInteractTask {

    @Inject
    public CheckPatchTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        super(planner, config, client, CropState.DISEASED);
    }

    @Override
    public boolean handleTarget(FarmingPatch plant) {
        // 6036 is the plant cure item id
        Item cure = Inventory.getFirst(6036);
        // With no cure in the inventory, it returns false and never interacts with the patch.
        if (cure == null) {
            return false;
        }

        sleep(3);
        return interactWith(plant, obj -> cure.useOn(obj));
    }
}
