/*
 * A blocking task with priority 1001 that moves birdhouse materials and several named items into a
 * bank. It proceeds only when birdhouses are enabled, and it stands aside while the BIRDHOUSE
 * stage still has a next space. Outside that stage, it goes on only if a bank is already open.
 * With the bank open, each call deposits one group: first every item whose id matches a
 * BirdhouseItem, then named items checked in a fixed order. Without an open bank, it tries to open
 * one and otherwise walks toward the nearest common bank location. The static block decodes item
 * names into the strings table after the numbers table exists.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(
        name = "Depositing birdhouse materials",
        priority = 1001,
        blocking = true
)
public class DepositBirdhouseMaterials extends Task {
    /**
     * Item names, always read as strings[numbers[k]], so a name is found through an index held in
     * the numbers table.
     */
    private static String[] strings;
    /**
     * Array indexes, a cipher mode and a key length. numbers[2] is " ".length(), so numbers[2] !=
     * 0 is the true result returned after any action this call.
     */
    private static int[] numbers;

    private final SquireFarmerConfig config;
    private final SquireFarmer farmer;
    private final BirdhouseState context;

    // Build the number table first; the string table is decoded with it.
    static {
        initNumbers();
        initStrings();
    }

    @Inject
    public DepositBirdhouseMaterials(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState context) {
        this.farmer = farmer;
        this.config = config;
        this.context = context;
    }

    public boolean run() {
        if (isZero(config.birdhouses_enabled() ? 1 : 0)) {
            return false;
        }
        // Inside the BIRDHOUSE stage, the task only continues once no space is left to visit.
        if (isSame(farmer.getCurrentStage(), FarmerActivity.BIRDHOUSE) && isNotNull(context.getNextSpace())) {
            return false;
        }
        if (isZero(Bank.isOpen() ? 1 : 0) && isNotSame(farmer.getCurrentStage(), FarmerActivity.BIRDHOUSE)) {
            return false;
        }
        // An item matches when its id equals getItemId() of any BirdhouseItem constant. matches
        // holds numbers[2] on a hit and numbers[0] otherwise, and its low bit is the predicate's
        // answer.
        boolean invContainsBirdMaterial = Inventory.contains(item -> Stream.of(BirdhouseItem.values()).anyMatch(material -> {
            int matches;
            if (isEqual(material.getItemId(), item.getId())) {
                matches = numbers[2];
                "".length();
                if (null != null) {
                    return ((0xC3 ^ 0xAE ^ 105 + 32 - 58 + 48) & (0x2B ^ 0x38 ^ " ".length() ^ -" ".length()) & 1) != 0;
                }
            } else {
                matches = numbers[0];
            }
            return (matches & 1) != 0;
        }));
        // The task stops here when the name check on the three strings slots fails and no
        // birdhouse material is in the inventory.
        if (isZero(Inventory.contains(new String[]{strings[numbers[0]], strings[numbers[2]], strings[numbers[3]]}) ? 1 : 0) && isZero(invContainsBirdMaterial ? 1 : 0)) {
            return false;
        }
        // Each call deposits at most one group and returns straight away, so the next call
        // re-checks the inventory. Birdhouse materials always go before the named items.
        if (isNonZero(Bank.isOpen() ? 1 : 0)) {
            if (isNonZero(Inventory.contains(item -> Stream.of(BirdhouseItem.values()).anyMatch(material -> {
                int matches;
                if (isEqual(material.getItemId(), item.getId())) {
                    matches = numbers[2];
                    "".length();
                    if (-(0x82 ^ 0x86) > 0) {
                        return ((0x1F ^ 0x3E) & ~(0xA9 ^ 0x88) & 1) != 0;
                    }
                } else {
                    matches = numbers[0];
                }
                return (matches & 1) != 0;
            })) ? 1 : 0)) {
                Bank.depositAll(item -> Stream.of(BirdhouseItem.values()).anyMatch(material -> {
                    int matches;
                    if (isEqual(material.getItemId(), item.getId())) {
                        matches = numbers[2];
                        "".length();
                        if (-"   ".length() >= 0) {
                            return ((37 + 0 - -92 + 63 ^ 135 + 4 - 81 + 90) & (0x6C ^ 0x2F ^ (0x99 ^ 0x8E) ^ -" ".length()) & 1) != 0;
                        }
                    } else {
                        matches = numbers[0];
                    }
                    return (matches & 1) != 0;
                }));
                return numbers[2] != 0;
            }
            // The name tested and the name deposited come from different slots (numbers[1], then
            // numbers[4]). The same pattern repeats in the two checks below.
            if (isNonZero(Inventory.contains(strings[numbers[1]]) ? 1 : 0)) {
                Bank.depositAll(strings[numbers[4]]);
                return numbers[2] != 0;
            }
            if (isNonZero(Inventory.contains(strings[numbers[5]]) ? 1 : 0)) {
                Bank.depositAll(strings[numbers[6]]);
                return numbers[2] != 0;
            }
            if (isNonZero(Inventory.contains(strings[numbers[7]]) ? 1 : 0)) {
                Bank.depositAll(strings[numbers[8]], strings[numbers[9]]);
                return numbers[2] != 0;
            }
            return numbers[0] != 0;
        }
        // A true result from Bank.open() ends the call; walking is only tried when opening fails.
        if (isNonZero(Bank.open() ? 1 : 0)) {
            return numbers[2] != 0;
        }
        // The walk result is ignored, and the call still reports that it acted, so it runs again
        // on the next cycle.
        Movement.walkTo(BankLocation.getNearestCommon());
        "".length();
        return numbers[2] != 0;
    }

    // DECODE METHODS

    private static String decryptDes(String str, String descKey) {
        // A DES key is the digest of descKey cut to its first numbers[8] bytes. Mode numbers[3] is
        // "  ".length(), which is 2 and equals Cipher.DECRYPT_MODE. The input is Base64-decoded,
        // decrypted, then read as UTF-8. Any exception is printed and null is returned for that
        // slot.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(descKey.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotSame(Object bl, Object bl2) {
        return bl != bl2;
    }

    /**
     * Base64-decodes the input, reads it as UTF-8, then XORs each char with the key chars in turn.
     * For example, 5 data chars with a 2-char key use key indexes 0, 1, 0, 1, 0.
     */
    private static String xorDecode(final String encoded, final String key) {
        final String data = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder builder = new StringBuilder();
        final char[] chars = key.toCharArray();
        int i = 0;
        final char[] charArray = data.toCharArray();
        final int length = charArray.length;
        int j = 0;

        while (isLess(j, length)) {
            final char c = charArray[j];
            builder.append((char) (c ^ chars[i++ % chars.length]));
            "".length();
            ++j;
            "".length();
            if (" ".length() == -" ".length()) {
                return null;
            }
        }

        return builder.toString();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static String decryptDigestKey(String str, String key) {
        // Unlike decryptDes, this uses the whole digest as key material, and it takes the
        // algorithm names from its arguments. Failures are printed and give null.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static boolean isSame(Object x, Object x2) {
        return x == x2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Must run before initStrings, because the size of the strings table (numbers[10]), every slot
     * index and the cipher parameters all come from here.
     */
    private static void initNumbers() {
        numbers = new int[11];
        DepositBirdhouseMaterials.numbers[0] = (0x33 ^ 0x23) & ~(0x13 ^ 3);
        DepositBirdhouseMaterials.numbers[1] = "   ".length();
        DepositBirdhouseMaterials.numbers[2] = " ".length();
        DepositBirdhouseMaterials.numbers[3] = "  ".length();
        DepositBirdhouseMaterials.numbers[4] = 0x23 ^ 0x27;
        DepositBirdhouseMaterials.numbers[5] = 57 + 105 - -14 + 0 ^ 88 + 177 - 251 + 167;
        DepositBirdhouseMaterials.numbers[6] = 0x78 ^ 0x3F ^ (0xD9 ^ 0x98);
        DepositBirdhouseMaterials.numbers[7] = 0x58 ^ 0x5F;
        DepositBirdhouseMaterials.numbers[8] = 0x2B ^ 0x7E ^ (0x2D ^ 0x70);
        DepositBirdhouseMaterials.numbers[9] = "   ".length() ^ (0x1A ^ 0x10);
        DepositBirdhouseMaterials.numbers[10] = 0x40 ^ 0x4A;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    /**
     * Each slot is filled by one of three decoders. A decoder that fails leaves null in its slot,
     * because all three return null on error.
     */
    private static void initStrings() {
        strings = new String[numbers[10]];
        DepositBirdhouseMaterials.strings[numbers[0]] = xorDecode("", "");
        DepositBirdhouseMaterials.strings[numbers[2]] = decryptDigestKey("", "");
        DepositBirdhouseMaterials.strings[numbers[3]] = decryptDes("", "");
        DepositBirdhouseMaterials.strings[numbers[1]] = decryptDigestKey("", "");
        DepositBirdhouseMaterials.strings[numbers[4]] = xorDecode("", "");
        DepositBirdhouseMaterials.strings[numbers[5]] = decryptDigestKey("", "");
        DepositBirdhouseMaterials.strings[numbers[6]] = xorDecode("", "");
        DepositBirdhouseMaterials.strings[numbers[7]] = decryptDigestKey("", "");
        DepositBirdhouseMaterials.strings[numbers[8]] = decryptDes("", "");
        DepositBirdhouseMaterials.strings[numbers[9]] = decryptDigestKey("", "");
    }
}
