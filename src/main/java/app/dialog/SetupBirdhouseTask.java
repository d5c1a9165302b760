package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Setting up birdhouse", priority = 5)
public class SetupBirdhouseTask extends BirdhouseTask {

    private static String[] strings;

    static { initStrings(); }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decryptString("", "");
        strings[1] = decryptString("", "");
        strings[2] = decryptDes("", "");
    }

    @Inject
    protected SetupBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState state) {
        super(farmer, config, state, new BirdhouseSpaceState[] { BirdhouseSpaceState.EMPTY });
    }

    @Override
    public boolean processTarget(BirdHouseSpace space) {
        TileObject object = context.getObject(space);
        if (isNotNull(object) && !isGreater(object.distanceTo(Players.getLocal()), 16)) {
            Item item = Inventory.getFirst(new int[] { 8792 });
            if (isNotNull(item)) {
                Item matchingItem = Inventory.getFirst(i -> i.getName().toLowerCase().endsWith(strings[2]));
                if (isNotNull(matchingItem)) {
                    matchingItem.useOn(item);
                    sleep(2);
                    return true;
                }
                return false;
            }
            if (isZero(Inventory.contains(i -> i.getName().toLowerCase().contains(strings[1])) ? 1 : 0)) {
                return false;
            }
            object.interact(strings[0]);
            return true;
        }
        return false;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text.
    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
