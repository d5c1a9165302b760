/*
 * Fetches buckets from an NPC through BucketFiller when the current patch's bin holds the
 * configured compost type and is harvestable. accepts records the bin's stage in growthStage when
 * it accepts. act returns false as soon as the inventory holds the bucket ID chosen by
 * config.bottomless(), which is the same pair of IDs HarvestCompostBin's act looks for. Otherwise
 * act either fills buckets through the open widget or uses items on, or talks to, the nearest NPC.
 */
package app.dialog;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Getting more buckets",
    priority = 35,
    blocking = true
)
public class GetCompostBuckets extends CompostBinTask
{
    private final BucketFiller helper;

    private int growthStage;

    @Inject
    public GetCompostBuckets(PatchPlanner provider, SquireFarmerConfig config, Client client, BucketFiller helper)
    {
        super(provider, config, client);
        this.helper = helper;
    }

    @Override
    public boolean accepts(FarmingPatch patch)
    {
        var state = patch.getState();
        if(isNull(state))
        {
            // intConstants3[0] is 0 and intConstants3[1] is 1, read as false and true.
            return intConstants3[0]!=0;
        }

        var itemType = CompostType.of(state.getProduce());
        if(!isNotNull(itemType) || refNotEquals(itemType,config.compostType()))
        {
            return intConstants3[0]!=0;
        }

        if(refEquals(state.getCropState(),CropState.HARVESTABLE))
        {
            // The stage is stored only on acceptance; the rejection below resets it to 0, while
            // the two earlier rejections leave it unchanged.
            this.growthStage = state.getStage();
            return intConstants3[1]!=0;
        }

        this.growthStage = intConstants3[0];
        return intConstants3[0]!=0;
    }

    @Override
    public boolean act(TileObject target)
    {
        // Nothing to fetch while a bucket is already in the inventory
        if(isNon(Inventory.contains(config.bottomless()?intConstants3[2]:intConstants3[3])?1:0))
        {
            return intConstants3[0]!=0;
        }

        // Find the nearest NPC
        var nearestNpc = helper.findNearestNpc();
        if(isNull(nearestNpc))
        {
            return intConstants3[0]!=0;
        }

        // While the widget is visible, fill the buckets
        if(isNon(helper.isWidgetVisible()?1:0))
        {
            // intConstants3[4] is -1 masked to 31 bits, which is Integer.MAX_VALUE, passed as the
            // second argument for each bucket kind.
            helper.fillBucket(BucketKind.ULTRA_COMPOST,intConstants3[4]);
            helper.fillBucket(BucketKind.SUPER_COMPOST,intConstants3[4]);

            helper.fillBucketAlt(config.bottomless()?BucketKind.BOTTOMLESS_BUCKET:BucketKind.EMPTY_BUCKET,intConstants3[4]);

            return intConstants3[1]!=0;
        }
        else
        {
            // With the widget closed, any held compost-ID item is used on the NPC; with none held,
            // the NPC is interacted with directly, and both paths return true.
            if(isNon(Inventory.contains(item -> (FarmingPatches.compostIds.contains(item.getId())))?1:0))
            {
                helper.useItemsOnNpc();
            }
            else
            {
                helper.interactNpc();
            }
        }

        return intConstants3[1]!=0;
    }

    private static boolean isNon(int i)
    {
        return i!=0;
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
    private static boolean refNotEquals(Object o,Object o2){return o!=o2;}
    private static int[] intConstants3;
    static
    {
        initConstants5();
    }
    private static void initConstants5()
    {
        intConstants3 = new int[5];
        intConstants3[0] = ((0x46^0x38^(0x7A^0x36))&(45+36- -19+53^124+46-13+14^-" ".length()));
        intConstants3[1] = " ".length();
        intConstants3[2] = (-(~0x51C0&0x73E9)&(~0x402&0x7FFF));
        intConstants3[3] = (-(~0x78E&0x77BF)&(~0x848&0x7FFD));
        intConstants3[4] = (-" ".length()&(~0&0x7FFFFFFF));
    }
}
