/*
 * Describes one farming patch: its name, the varbit holding its state, a patch type that turns
 * that varbit's value into a plant state, an optional farmer id, and a location attached later
 * through setRegion. getKey and getLocation dereference that location, so setRegion must be called
 * before them. A static table of four strings is decoded once at class load. Entry 0 selects patch
 * objects in getNearestObject, and entries 1 to 3 make up harvestActionFilter.
 */
package app.dialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Getter
public class FarmingPatch {

    /**
     * Name, and the varbit that tracks the patch state
     */
    private final String name;
    private final int varbit;

    /**
     * -1 means no farmer was given; only the four-argument constructor replaces it.
     */
    private int farmerId = -1;

    /**
     * Types are implementations that provide methods to translate state
     */
    private final PatchType type;

    /**
     * Null until setRegion is called.
     */
    private PatchLocation patchLocation;

    /**
     * The array order is fixed: getNearestObject reads index 0 and harvestActionFilter reads
     * indexes 1 to 3.
     */
    private static String[] strings;

    static {
        strings = new String[4];
        strings[0] = decodeXor("", "");
        // The DES and Blowfish decoders return null on failure; the filter calls action.equals on
        // these entries, so a null entry never matches rather than throwing.
        strings[1] = decodeDes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeBlowfish("", "");
    }

    /**
     * Matches a fixed set of action names: the actions that harvest a patch
     */
    public static final Predicate<String> harvestActionFilter = action -> action != null
            && (action.equals(strings[1]) || action.equals(strings[2]) || action.equals(strings[3]));

    /**
     * Chains to the three-argument constructor so the final fields are assigned there, then
     * replaces the -1 default.
     */
    public FarmingPatch(String name, int varbit, PatchType type, int farmerId) {
        this(name, varbit, type);
        this.farmerId = farmerId;
    }

    public FarmingPatch(String name, int varbit, PatchType type) {
        this.name = name;
        this.varbit = varbit;
        this.type = type;
    }

    /**
     * Translates the current varbit value into a state using the patch type
     *
     * @return the current state of the patch
     */
    public PlantState getState() {
        // Reads the varbit on every call, so the state reflects the game at call time, not at
        // construction.
        return type.getPatchState(Vars.getBit(varbit));
    }


    public String getKey() {
        // Joins region id and varbit as decimal text with no separator, e.g. region 12345 and
        // varbit 7 give "123457"; needs setRegion first.
        return patchLocation.getRegionId() + "" + varbit;
    }

    public TileObject getNearestObject(Client client) {
        // Compost bins are found by the type's name alone; other types need an object offering the
        // strings[0] action whose definition's varbit equals this patch's varbit.
        if (type != PatchType.COMPOST && type != PatchType.GIANT_COMPOST) {
            return TileObjects.getNearest(object -> {
                String action = strings[0];
                return object.hasAction(given -> action.equals(given))
                        && client.getObjectDefinition(object.getId()).getVarbitId() == varbit;
            });
        } else {
            return TileObjects.getNearest(type.getName());
        }
    }

    public PatchLocation getRegion() {
        return patchLocation;
    }

    /**
     * Must run before getKey or getLocation.
     */
    public void setRegion(PatchLocation patchLocation) {
        this.patchLocation = patchLocation;
    }

    public FarmPatch getLocation() {
        return FarmPatch.fromRegionId(patchLocation.getRegionId());
    }

    @Override
    public String toString() {
        // A missing location prints as null here instead of throwing, unlike getKey.
        return "FarmingPatch(name=" + getName() + ", implementation=" + getType() + ", region=" + getPatchLocation() + "";
    }

    // Decodes a Base64 string XORed with the repeating key
    private static String decodeXor(String encoded, String key) {
        // Base64-decodes first, then XORs each character with the key character at index modulo
        // key length; with a three-character key, the fourth character reuses key index 0.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decodeDes(String encoded, String key) {
        try {
            // DES keys are 8 bytes, so the digest of the key text is cut or zero-padded to 8 by
            // Arrays.copyOf.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every exception is printed and turned into null, so class loading continues.
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeBlowfish(String encoded, String key) {
        try {
            // Blowfish accepts variable-length keys, so the whole digest is used.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
