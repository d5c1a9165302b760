/*
 * Watches the NPC dialog widgets on each game tick and, when the speaking NPC's head model id
 * matches exactly one nearby farming patch's farmer id, stores a true flag for that patch in the
 * RuneLite profile configuration. The static initializer fills an int table first and then a
 * string table indexed by it, and every config group, log format and compared dialog text below is
 * read from those tables. onGameTick checks the text, name and head widgets, resolves the patch
 * through findPatch and LocationIndex, and writes with setFlag only for patches that isFlagSet
 * does not already report as set.
 */
package app.dialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks which NPC is talking during a game tick and maintains a persistent flag
 * per patch key.
 */
@Singleton
public class NpcDialogTracker {
    /**
     * Text table built once by initStringTable; every slot is addressed through an intConstants
     * entry, not a literal index.
     */
    private static String[] strings;
    /**
     * Index and size values used across the class; initStringTable sizes and indexes the string
     * array from it, so it must be filled first.
     */
    private static int[] intConstants;
    private static final Logger logger;
    private static final String configKeyPrefix;
    private static final String configKeySuffix;
    private final Client client;
    private final ConfigManager configManager;
    private final LocationIndex locationIndex;

    static {
        // The order matters: initStringTable reads intConstants, and the two key fields read
        // strings, so swapping these calls would dereference a null array.
        initIntTable();
        initStringTable();
        configKeyPrefix = strings[intConstants[7]];
        configKeySuffix = strings[intConstants[8]];
        logger = LoggerFactory.getLogger(NpcDialogTracker.class);
    }

    private static void initStringTable() {
        strings = new String[intConstants[9]];
        strings[intConstants[0]] = decryptAes("", "");
        strings[intConstants[1]] = decryptDes("", "");
        strings[intConstants[2]] = xorDecode("", "");
        strings[intConstants[3]] = xorDecode("", "");
        strings[intConstants[4]] = xorDecode("", "");
        strings[intConstants[5]] = decryptDes("", "");
        strings[intConstants[6]] = decryptDes("", "");
        strings[intConstants[7]] = decryptAes("", "");
        strings[intConstants[8]] = decryptAes("", "");
    }

    private static void initIntTable() {
        intConstants = new int[10];
        intConstants[0] = (0x77 ^ 0x14 ^ (0x47 ^ 0x67)) & (0xc ^ 0x23 ^ (0xee ^ 0x82) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x48 ^ 0x4c;
        intConstants[5] = 0xc3 ^ 0xc6;
        intConstants[6] = 0x42 ^ 0x1a ^ (0x37 ^ 0x69);
        intConstants[7] = 0x2a ^ 0x2d;
        intConstants[8] = 0x6c ^ 0x7f ^ (5 ^ 0x1e);
        intConstants[9] = 116 + 23 - -33 + 15 ^ 139 + 124 - 87 + 2;
    }

    public boolean isFlagSet(FarmingPatch patch) {
        // Boolean.TRUE.equals treats a missing entry, which comes back as null, the same as a
        // stored false, so unset patches read as not flagged.
        return Boolean.TRUE.equals(configManager.getRSProfileConfiguration(strings[intConstants[5]], profileKey(patch), Boolean.class));
    }

    private static String profileKey(FarmingPatch patch) {
        // Concatenating with a string gives the patch key's String form, used as the config key.
        return patch.getKey() + "";
    }

    @Inject
    private NpcDialogTracker(Client client, ConfigManager configManager, LocationIndex locationIndex) {
        this.client = client;
        this.configManager = configManager;
        this.locationIndex = locationIndex;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        // With no dialog text widget no NPC is speaking this tick, so nothing is done.
        Widget widget = client.getWidget(WidgetInfo.DIALOG_NPC_TEXT);
        if (isNonNull(widget)) {
            // Traced, this returns only when the text equals strings[0] and differs from
            // strings[1]; any other text, including a match on strings[1], continues.
            if (!(isZero(strings[intConstants[0]].equals(widget.getText()) ? 1 : 0) || !isZero(strings[intConstants[1]].equals(widget.getText()) ? 1 : 0))) {
                return;
            }
        } else {
            return;
        }
        Widget nameWidget = client.getWidget(WidgetInfo.DIALOG_NPC_NAME);
        widget = client.getWidget(WidgetInfo.DIALOG_NPC_HEAD_MODEL);
        // Stops unless both the name and head widgets exist and the head's model type equals
        // intConstants[2]; the conditional short-circuits, so getModelType is never called on a
        // null widget.
        if (isNonNull(nameWidget) && isNonNull(widget) ? notEqual(widget.getModelType(), intConstants[2]) : true) {
            return;
        }
        // The NPC is identified by its head model id, which is matched against farmer ids, not by
        // the name text.
        int modelId = widget.getModelId();
        FarmingPatch patch = findPatch(modelId);
        if (isNull(patch)) {
            return;
        }
        // Patches already flagged are skipped, so the debug log and config write happen only on a
        // first match.
        if (isNonZero(isFlagSet(patch) ? 1 : 0)) {
            return;
        }
        logger.debug(strings[intConstants[2]], nameWidget.getText(), modelId);
        // intConstants[1] is the length of a one-space string, so this passes true.
        setFlag(patch, intConstants[1] != 0);
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    public void setFlag(FarmingPatch patch, boolean state) {
        // A false state removes the entry instead of storing false; isFlagSet treats a missing
        // entry as false.
        if (isZero(state ? 1 : 0)) {
            configManager.unsetRSProfileConfiguration(strings[intConstants[3]], profileKey(patch));
        } else {
            configManager.setRSProfileConfiguration(strings[intConstants[4]], profileKey(patch), state);
        }
    }

    /**
     * Returns the single nearby patch whose farmer id matches the given id, or null when none
     * or more than one matches.
     */
    private FarmingPatch findPatch(int id) {
        FarmingPatch found = null;
        // Every patch of every nearby location group is scanned around the player's current world
        // location.
        Iterator<PatchLocation> iterator = locationIndex.getNearbyPatches(client.getLocalPlayer().getWorldLocation()).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            PatchLocation group = iterator.next();
            FarmingPatch[] patches = group.getPatches();
            int n = patches.length;
            int n2 = intConstants[0];
            while (isLessThan(n2, n)) {
                FarmingPatch patch = patches[n2];
                if (equal(patch.getFarmerId(), id)) {
                    // A second match makes the id ambiguous: two patches that both have farmer id
                    // 7 give null, and onGameTick then flags neither.
                    if (isNonNull(found)) {
                        NpcDialogTracker.logger.debug(strings[intConstants[6]], id, found, patch);
                        return null;
                    }
                    found = patch;
                }
                ++n2;
            }
        }
        return found;
    }

    private static boolean equal(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptAes(String encoded, String key) {
        try {
            // The key string is hashed and the whole digest becomes the secret key; the cipher
            // mode passed to init comes from intConstants[2].
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Works like decryptAes, but the digest is cut to intConstants[8] bytes before the DES
            // key is built.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The input is Base64-decoded to text first, and the XOR runs over that decoded text.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int n = intConstants[0];
        char[] chars = encoded.toCharArray();
        int n2 = chars.length;
        int n3 = intConstants[0];
        while (isLessThan(n3, n2)) {
            char c = chars[n3];
            // Each character is XORed with the next key character, cycling by modulo: a
            // three-character key applies key[0], key[1], key[2], key[0] to a four-character
            // input.
            stringBuilder.append((char)(c ^ keyChars[n++ % keyChars.length]));
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }
}
