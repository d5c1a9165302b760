/*
 * Fills the current patch's compost bin from the inventory while the bin is neither growing nor
 * harvestable. accepts clears waitingForItem when the bin is growing or harvestable. act sets the
 * flag once the inventory is full and holds the configured compost item, so depositing starts only
 * after a full inventory and continues on later calls until that item runs out. While depositing,
 * act first hands any other compost-ID item to the BucketFiller, and only then uses the configured
 * item on the bin.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Filling compost bin",
    priority = 30,
    blocking = true
)
public class FillCompostBin extends CompostBinTask
{
    private final BucketFiller compostHelper;

    /**
     * Set by act when the inventory is full and holds the configured compost item; cleared by
     * accepts on a growing or harvestable bin and by act once that item is gone.
     */
    private boolean waitingForItem;

    @Inject
    public FillCompostBin(PatchPlanner provider, SquireFarmerConfig config, Client client, BucketFiller compostHelper)
    {
        super(provider, config, client);
        this.compostHelper = compostHelper;
    }

    @Override
    public boolean accepts(FarmingPatch patch)
    {
        if(isNull(patch.getState()))
        {
            // intConstants2[0] is 0, so a bin with no state is rejected; intConstants2[1] is 1 and
            // stands for true throughout this class.
            return intConstants2[0]!=0;
        }

        if(refNotEquals(patch.getState().getCropState(),CropState.GROWING) && !refEquals(patch.getState().getCropState(),CropState.HARVESTABLE))
        {
            return intConstants2[1]!=0;
        }

        waitingForItem = intConstants2[0]!=0;
        return intConstants2[0]!=0;
    }

    private static boolean intEquals(int i,int i2){return i==i2;}
    private static boolean refEquals(Object o,Object o2){return o==o2;}
    private static boolean refNotEquals(Object o,Object o2){return o!=o2;}
    @Override
    public boolean act(TileObject target)
    {
        // If the bin offers the first stored action, the second stored action is used instead of
        // depositing, and the call reports work done.
        if(isNonZero(target.hasAction(stringConstants[intConstants2[0]])?1:0))
        {
            target.interact(stringConstants[intConstants2[1]]);
            return intConstants2[1]!=0;
        }

        var compostItem = findCompostItem();

        // Example: on one call the inventory is full and holds the item, so the flag is set; after
        // some deposits the inventory is no longer full, but the flag stays set and this branch is
        // skipped, so depositing continues.
        if(isNonZero(Inventory.isFull()?1:0) && isNotNull(compostItem))
        {
            waitingForItem = intConstants2[1]!=0;
        }
        else if(isNull(compostItem))
        {
            waitingForItem = intConstants2[0]!=0;
            return intConstants2[0]!=0;
        }

        if(isZero(waitingForItem?1:0))
        {
            return intConstants2[0]!=0;
        }

        // Look for another compost item besides the one being deposited
        var bucket = Inventory.getFirst(bucketCandidate ->
            (isNonZero(FarmingPatches.compostIds.contains(bucketCandidate.getId())?1:0) && !intEquals(bucketCandidate.getId(),compostItem.getId()))
        );

        if(isNotNull(bucket))
        {
            compostHelper.useOnNpc(bucket);
            return intConstants2[1]!=0;
        }

        // Uses the item only while the local player is idle; otherwise the final return of true
        // waits for the current move or animation to end.
        if(isZero(Players.getLocal().isMoving()?1:0) && !isNonZero(Players.getLocal().isAnimating()?1:0))
        {
            compostItem.useOn(target);
            return intConstants2[1]!=0;
        }

        return intConstants2[1]!=0;
    }

    private static boolean isNonZero(int i)
    {
        return i!=0;
    }
    private static boolean isNull(Object o)
    {
        return o==null;
    }
    static
    {
        // Integers must be set first, because the string table's size and indices and
        // decodeString's start index all read intConstants2.
        initIntConstants();
        initStringConstants();
    }
    private static boolean lessThan(int i,int i2){return i<i2;}
    private static boolean isZero(int i)
    {
        return i==0;
    }
    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * same position modulo the key length; with a two-character key, characters 0, 1 and 2 use key
     * characters 0, 1 and 0.
     */
    private static String decodeString(String encoded,String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
        StringBuilder bld = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = intConstants2[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for(int i=intConstants2[0];lessThan(i,length);i++)
        {
            char c = chars[i];
            bld.append((char) (c^keyChars[keyIndex%keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(bld);
    }
    private static boolean isNotNull(Object o)
    {
        return o!=null;
    }
    private static int[] intConstants2;
    private static void initIntConstants()
    {
        intConstants2 = new int[3];
        intConstants2[0] = ((0x15^0x2B)&~(0x1F^0x21));
        intConstants2[1] = " ".length();
        intConstants2[2] = "  ".length();
    }
    private static String[] stringConstants;
    private static void initStringConstants()
    {
        stringConstants = new String[intConstants2[2]];
        stringConstants[intConstants2[0]] = decodeString("","");
        stringConstants[intConstants2[1]] = decodeString("","");
    }
}
