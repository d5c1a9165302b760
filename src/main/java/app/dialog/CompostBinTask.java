/*
 * Decides whether to act on the current patch's compost bin, and if so hands the bin's nearest
 * game object to a subclass. run checks, in order, that a current patch exists, that its settings
 * are enabled, that its compost bin exists and passes the subclass's accepts, and that the nearest
 * bin object is interactable. Any failed check returns false before act is reached. Subclasses
 * supply accepts and act, and share findCompostItem and the provider, config and client passed up
 * to PatchTask.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class CompostBinTask extends PatchTask
{
    @Inject
    public CompostBinTask(PatchPlanner provider, SquireFarmerConfig config, Client client)
    {
        super(provider, config, client);
    }

    public abstract boolean accepts(FarmingPatch patch);

    public abstract boolean act(TileObject target);

    /**
     * Looks up the first inventory item whose ID is the produce of the configured compost
     * produce's patch state.
     */
    public Item findCompostItem()
    {
        return Inventory.getFirst(config.compostProduce().getPatchState().getProduce().getItemId());
    }

    public boolean run()
    {
        var current = provider.getCurrentPatch();
        if(isNull(current))
        {
            return false;
        }

        if(isZero(provider.getSettingsFor(current).isEnabled() ? 1 : 0))
        {
            return false;
        }

        // Get the compost bin of the patch
        var bin = current.findCompostBin();
        // accepts is given the bin itself, not the current patch, so subclasses judge the bin's
        // own state.
        if(!isNotNull(bin) || isZero(accepts(bin) ? 1 : 0))
        {
            return false;
        }

        // Find the nearest object
        var target = bin.getNearestObject(client);
        if(!isNotNull(target) || isZero(Reachable.isInteractable(target) ? 1 : 0))
        {
            return false;
        }

        // Act on the task
        return act(target);
    }
    private static int[] intConstants;
    private static boolean isZero(int i){return i==0;}
    private static boolean isNotNull(Object o){return o!=null;}
    private static boolean isNull(Object o){return o==null;}
    static
    {
        initConstants2();
    }
    private static void initConstants2()
    {
        intConstants = new int[2];
        intConstants[0] = ((0xC9^0x83)&~(0x75^0x3F));
        intConstants[1] = " ".length();
    }
}
