/*
 * Empties the current patch's compost bin by using a bucket on it once the bin is harvestable and
 * holds the configured compost type. accepts compares the produce's CompostType with
 * config.compostType() and checks the crop state. act picks one of two bucket item IDs by
 * config.bottomless(), and returns false without acting when that bucket is absent.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Harvesting the compost bin",
    priority = 30,
    blocking = true
)
public class HarvestCompostBin extends CompostBinTask
{
    @Inject
    public HarvestCompostBin(PatchPlanner provider, SquireFarmerConfig config, Client client)
    {
        super(provider, config, client);
    }

    @Override
    public boolean accepts(FarmingPatch patch)
    {
        var state = patch.getState();
        if(isNull(state))
        {
            // intConstants4[0] is 0 and intConstants4[1] is 1, read as false and true.
            return intConstants4[0]!=0;
        }
        var itemType = CompostType.of(state.getProduce());
        return isNotNull(itemType) && refEquals(itemType,config.compostType()) && refEquals(state.getCropState(),CropState.HARVESTABLE);
    }

    @Override
    public boolean act(TileObject target)
    {
        // These two IDs equal the ones GetCompostBuckets checks before fetching, so both tasks
        // agree on which bucket counts as held.
        var bucket = (config.bottomless() ? Inventory.getFirst(intConstants4[2]) :
            Inventory.getFirst(intConstants4[3]));

        if(isNull(bucket))
        {
            return intConstants4[0]!=0;
        }

        bucket.useOn(target);
        return intConstants4[1]!=0;
    }
    private static boolean isNull(Object o)
    {
        return o==null;
    }
    private static boolean isNotNull(Object o)
    {
        return o!=null;
    }
    private static boolean refEquals(Object o,Object o2){return o==o2;}
    private static int[] intConstants4;
    static
    {
        initConstants6();
    }
    private static void initConstants6()
    {
        intConstants4 = new int[4];
        intConstants4[0] = ((0x95^0xC4)&~(5^0x54));
        intConstants4[1] = " ".length();
        intConstants4[2] = (-(~0x94&0x24BF)&(~0x200&0x7FFF));
        intConstants4[3] = (~0x5848&0x5FCD);
    }
}
