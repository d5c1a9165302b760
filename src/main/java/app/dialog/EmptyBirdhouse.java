/*
 * A birdhouse task for spaces in SEEDED state. Once the shared context marks a space ready and its
 * object is within range, each call either uses the object with a stored action or, when a dialog
 * shows an option containing a stored text, records the space as handled and pushes its stored
 * timestamp forward five minutes. It returns numbers[0] (" ".length(), so true) after acting, and
 * numbers[1] when nothing was done. The static block builds the number table before the string
 * table, because the strings are sized and placed with those numbers.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

/**
 * With priority 5, this runs through the BirdhouseTask gate like the other birdhouse tasks.
 */
@TaskDesc(name = "Emptying birdhouse", priority = 5)
public class EmptyBirdhouse extends BirdhouseTask {
    private static String[] strings;
    private static int[] numbers;

    // Build the number table first; the string table is decoded with it.
    static {
        initNumbers();
        initStrings();
    }

    @Inject
    protected EmptyBirdhouse(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState context) {
        // Only spaces whose state is SEEDED ever reach processTarget.
        super(farmer, config, context, BirdhouseSpaceState.SEEDED);
    }

    @Override
    public boolean processTarget(BirdHouseSpace target) {
        // A space that is not ready yet is left alone, with no interaction.
        if (isZero(context.isReady(target) ? 1 : 0)) {
            return numbers[1] != 0;
        }

        TileObject object = context.getObject(target);
        // A missing object, or one farther than numbers[2] from the local player, skips the space.
        // A distance exactly equal to numbers[2] still counts as in range.
        if (isNotNull(object) && !isGreater(object.distanceTo(Players.getLocal()), numbers[2])) {
            // Seeing the matching option is taken as proof the space was emptied. The space is
            // added to the handled set here, and no option is clicked.
            if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(s -> s.contains(strings[numbers[0]])) ? 1 : 0)) {
                context.getHandledSpaces().add(target);
                "".length();
                // getSpaceData must already hold data for this target, or data.getVarp() throws.
                // The new record keeps the varp and adds 300 seconds to the timestamp; for
                // example, 1000 becomes 1300.
                BirdHouseData data = context.getSpaceData().get(target);
                context.getSpaceData().replace(target, new BirdHouseData(target, data.getVarp(), data.getTimestamp() + Duration.ofMinutes(5).toSeconds()));
                "".length();
                return numbers[0] != 0;
            } else {
                // Interacting opens the way to the dialog, which is checked on a later call.
                object.interact(strings[numbers[1]]);
                return numbers[0] != 0;
            }
        }
        return numbers[1] != 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    /**
     * Base64-decodes the input, reads it as UTF-8, and XORs each char with the key chars in
     * rotation (key index i % key length).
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

    /**
     * numbers[3] (0 ^ 2 = 2) is both the size of the strings table and the cipher mode in
     * decryptDes. numbers[4] is the DES key length in bytes.
     */
    private static void initNumbers() {
        numbers = new int[5];
        EmptyBirdhouse.numbers[0] = " ".length();
        EmptyBirdhouse.numbers[1] = (0x9F ^ 0xBA) & ~(0x1B ^ 0x3E);
        EmptyBirdhouse.numbers[2] = 0x8F ^ 0x9F;
        EmptyBirdhouse.numbers[3] = 0 ^ 2;
        EmptyBirdhouse.numbers[4] = 0x99 ^ 0x91;
    }

    private static void initStrings() {
        strings = new String[numbers[3]];
        EmptyBirdhouse.strings[numbers[1]] = decryptDes("", "");
        EmptyBirdhouse.strings[numbers[0]] = xorDecode("", "");
    }

    private static String decryptDes(String str, String descKey) {
        // Hashes descKey, keeps the first numbers[4] bytes as the DES key, Base64-decodes and
        // decrypts the input, and returns the result as UTF-8. On any exception, it prints the
        // stack trace and returns null.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(descKey.getBytes(StandardCharsets.UTF_8)), numbers[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
