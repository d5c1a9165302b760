package app.dialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class BucketFiller {
    private static final int widgetGroup;
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
        widgetGroup = constants[0];
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 125;
        constants[1] = ((89 + 252 - 13 - 45) & ((152 + 125 - -303 + -539) & (103 + 70 - -14 + -155) & 1));
        constants[2] = 1;
        constants[3] = 126;
        constants[4] = 5;
        constants[5] = 2;
        constants[6] = 2147483647;
        constants[7] = 3;
        constants[8] = 4;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
    }

    private static void initStrings() {
        strings = new String[constants[11]];
        strings[constants[1]] = decodeXor("", "");
        strings[constants[2]] = decryptDesKeyed("", "");
        strings[constants[5]] = decryptDesKeyed("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decodeXor("", "");
        strings[constants[4]] = decryptDesKeyed("", "");
        strings[constants[9]] = decodeXor("", "");
        strings[constants[10]] = decodeXor("", "");
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean notEquals(int first, int second) {
        return first != second;
    }

    private static boolean equalsInt(int first, int second) {
        return first == second;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public boolean isWidgetVisible() {
        return Widgets.isVisible(getWidget());
    }

    public Widget getWidget() {
        return Widgets.get(constants[0], constants[1]);
    }

    public void fillBucket(BucketKind bucket, Integer amount) {
        if (isZero(Inventory.contains(bucket.getRequiredItem()) ? constants[2] : constants[1]))
            return;
        if (isNonZero(Dialog.isEnterInputOpen() ? constants[2] : constants[1])) {
            Dialog.enterAmount(amount);
            return;
        }

        Widget widget = Widgets.get(constants[3], bucket.getFillWidgetChild());
        if (isNull(widget))
            return;

        // Amounts 1 and 5 are picked directly; other amounts use the default option
        String typed = strings[constants[2]];
        if (!notEquals(amount, constants[2]) || equalsInt(amount, constants[4]))
            typed = amount + "";
        if (isSame(bucket, BucketKind.BOTTOMLESS_BUCKET))
            typed = strings[constants[5]];
        if (equalsInt(amount, constants[6]))
            typed = strings[constants[7]];

        widget.interact(typed);
    }

    public void fillBucketAlt(BucketKind bucket, Integer amount) {
        if (isNonZero(Dialog.isEnterInputOpen() ? constants[2] : constants[1])) {
            Dialog.enterAmount(amount);
            return;
        }

        Widget widget = Widgets.get(constants[0], bucket.getAltWidgetChild());
        if (isNull(widget))
            return;

        String typed = strings[constants[8]];
        if (!notEquals(amount, constants[2]) || equalsInt(amount, constants[4]))
            typed = amount + "";
        if (equalsInt(amount, constants[6]))
            typed = strings[constants[4]];
        if (isSame(bucket, BucketKind.BOTTOMLESS_BUCKET))
            typed = strings[constants[9]];

        widget.interact(typed);
    }

    public void interactNpc() {
        NPC npc = findNearestNpc();
        if (isNull(npc))
            return;
        npc.interact(strings[constants[10]]);
    }

    public boolean hasNpc() {
        return (isNull(findNearestNpc()) ? constants[1] : constants[2]) == constants[2];
    }

    public NPC findNearestNpc() {
        return NPCs.getNearest(new String[] {strings[constants[1]]});
    }

    public boolean useItemsOnNpc() {
        boolean used = false;
        for (Item item : Inventory.getAll()) {
            if (isNonZero(FarmingPatches.compostIds.contains(item.getId()) ? constants[2] : constants[1])) {
                useOnNpc(item);
                used = true;
            }
        }
        return used;
    }

    public void useOnNpc(Item item) {
        NPC npc = findNearestNpc();
        if (isNull(npc))
            return;
        item.useOn(npc);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance(
                                    "")
                                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[11]),
                    "DES");
            Cipher cipher = Cipher.getInstance(
                    "DES");
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesKeyed(String encrypted, String keyEncoded) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(keyEncoded.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String base64Input, String key) {
        String input = new String(Base64.getDecoder().decode(base64Input.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = constants[1];
        for (char c : input.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIdx++ % keyChars.length]));
        }
        return String.valueOf(out);
    }
}
