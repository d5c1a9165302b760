package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying volcanic ash", priority = 30, blocking = true)
public class VolcanicAshTask extends CompostBinTask {

    private static String[] strings;

    static { initStrings(); }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptBlowfish("", "");
    }

    @Inject
    public VolcanicAshTask(PatchPlanner planner, SquireFarmerConfig config, Client client) {
        super(planner, config, client);
    }

    @Override
    public boolean accepts(FarmingPatch patch) {
        if (isZero(config.applyVolcanicAsh() ? 1 : 0)) {
            return false;
        }
        PlantState state = patch.getState();
        if (state == null) {
            return false;
        }
        Produce compostType = state.getProduce();
        return isSame(state.getCropState(), CropState.HARVESTABLE) && (!isNotSame(compostType, Produce.SUPERCOMPOST) || isSame(compostType, Produce.GIANT_SUPERCOMPOST));
    }

    @Override
    public boolean act(TileObject bin) {
        Item ash = Inventory.getFirst(item -> {
            return isEqualInt(item.getId(), 21622);
        });
        if (isNull(ash)) {
            return false;
        }
        int requiredAmount = isNonZero(bin.getName().contains(strings[0]) ? 1 : 0) ? 50 : 25;
        if (isLess(ash.getQuantity(), requiredAmount)) {
            return false;
        }
        ash.useOn(bin);
        return true;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isEqualInt(int left, int right) {
        return left == right;
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    // Decrypts a Base64 string with Blowfish, keyed by the digest of the key text.
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
