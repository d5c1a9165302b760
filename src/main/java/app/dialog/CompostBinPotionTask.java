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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying compost potion to the bin", priority = 31, blocking = true)
public class CompostBinPotionTask extends CompostBinTask {

    private static String[] strings;

    static { initStrings(); }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }

    @Override
    public boolean accepts(FarmingPatch patch) {
        if (isZero(config.applyCompostPotion() ? 1 : 0)) {
            return false;
        }
        PlantState state = patch.getState();
        if (isNull(state)) {
            return false;
        }
        Produce compostType = state.getProduce();
        return isSame(state.getCropState(), CropState.HARVESTABLE) && (!isNotSame(compostType, Produce.COMPOST) || isSame(compostType, Produce.GIANT_COMPOST));
    }

    @Inject
    public CompostBinPotionTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        super(planner, config, client);
    }

    @Override
    public boolean act(TileObject compostBin) {
        Item compostPotion = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[0]));
        if (isNull(compostPotion)) {
            return false;
        }
        compostPotion.useOn(compostBin);
        return true;
    }

    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    // Decrypts a Base64 string with DES, using the first 8 bytes of the key digest.
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
