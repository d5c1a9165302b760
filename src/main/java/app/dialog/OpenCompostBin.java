/*
 * Opens the current patch's compost bin once it reaches its last growing stage, by interacting
 * with it using a stored action string. accepts compares the stage with the produce's growth ticks
 * minus one. act always interacts and returns true. The single action string is decrypted once in
 * the static initializer, after the integer table it depends on.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;

@TaskDesc(
    name = "Opening the compost bin",
    priority = 35,
    blocking = true
)
public class OpenCompostBin extends CompostBinTask
{
    @Inject
    public OpenCompostBin(PatchPlanner provider, SquireFarmerConfig config, Client client)
    {
        super(provider, config, client);
    }

    @Override
    public boolean accepts(FarmingPatch patch)
    {
        var state = patch.getState();
        if(refEquals(state,null))
        {
            // intConstants5[1] is 0, so a bin with no state is rejected; intConstants5[0] is 1.
            return intConstants5[1]!=0;
        }
        var type = state.getProduce();

        // The bin is ready to open on its last growing stage
        return refEquals(state.getCropState(),CropState.GROWING) && intEquals(state.getStage(),type.getGrowthTicks() - intConstants5[0]);
    }

    @Override
    public boolean act(TileObject target)
    {
        target.interact(stringConstants[intConstants5[1]]);
        return intConstants5[0]!=0;
    }
    private static boolean intEquals(int i,int i2){return i==i2;}
    private static boolean refEquals(Object o,Object o2){return o==o2;}
    private static int[] intConstants5;
    static
    {
        initIntConstants();
        initStringConstants();
    }
    private static void initIntConstants()
    {
        intConstants5 = new int[4];
        intConstants5[0] = " ".length();
        intConstants5[1] = ((0xF7+8-46+40^80+19-88+156)&("   ".length()^(0xC1^0x9C)^-" ".length()));
        intConstants5[2] = (0x31^0x39);
        intConstants5[3] = "  ".length();
    }
    /**
     * Hashes the key's UTF-8 bytes with MessageDigest and keeps the first 8 bytes
     * (intConstants5[2]) as a DES key. It then decrypts the Base64-decoded input in mode 2, which
     * is Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
     */
    private static String decryptString(String encoded,String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),intConstants5[2]),"DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants5[3],keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    private static String[] stringConstants;
    private static void initStringConstants()
    {
        // The table has one entry (intConstants5[0] is 1), stored at index intConstants5[1], which
        // is 0.
        stringConstants = new String[intConstants5[0]];
        stringConstants[intConstants5[1]] = decryptString("","");
    }
}
