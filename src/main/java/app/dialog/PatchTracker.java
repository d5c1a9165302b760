/*
 * Tracks one selected Produce and derives a PatchState for the Farming Guild patches of that
 * produce's patch type. load() reads the selection from the RuneScape-profile configuration,
 * readDialog() can replace it from matching NPC dialog text, and setSelected() stores it back
 * through saveSelected(). recalculate() walks the guild patches, asks the planner for each
 * prediction and sets state, cropState and nearestDone; each path that changes the selection
 * reruns it. updateState() reports whether a rerun changed the state, and isEligible() filters
 * single patches using the current selection and state.
 */
package app.dialog;

import com.google.common.base.Strings;
import com.google.inject.Singleton;

import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;

@Singleton
public class PatchTracker {
    // Encoded text constants, decoded once when the class is loaded
    private static final String[] STRINGS = loadStrings();

    @Getter
    private Produce selectedType = null;
    private static final int CHECK_REGION_ID = 4922;
    /**
     * nullToEmpty keeps class initialization from failing with a NullPointerException when
     * decryptDes returned null for this entry; readDialog uses group 1 of a match as the produce
     * name.
     */
    private static final Pattern PATTERN = Pattern.compile(Strings.nullToEmpty(STRINGS[9]));
    private static final int CONTRACT_NPC_MODEL_ID = 8628;
    private static final String CONFIG_GROUP = STRINGS[7];
    private static final String CONFIG_KEY = STRINGS[8];
    @Getter
    private long nearestDone;
    @Getter
    private CropState cropState;

    @Getter
    private PatchState state = PatchState.UNKNOWN;

    @Inject
    private PatchPlanner planner;

    @Inject
    private Client client;

    @Inject
    private LocationIndex farmWorld;

    @Inject
    private ConfigManager configManager;

    @Inject
    private ItemManager itemManager;

    @Inject
    private SquireFarmer plugin;

    @Inject
    private SquireFarmerConfig config;

    /**
     * An entry is null when its decryptDes or decryptCipher call failed, since those catch every
     * exception; decodeXor has no catch, so bad Base64 there propagates out of class
     * initialization.
     */
    private static String[] loadStrings() {
        String[] strings = new String[10];
        strings[0] = decodeXor("",
                "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = decryptCipher("",
                "");
        strings[9] = decryptDes("",
                "");
        return strings;
    }

    /**
     * The key is the digest of the UTF-8 key text, cut to the 8 bytes a DES key needs by
     * Arrays.copyOf. The data is Base64-decoded, decrypted with the default DES transformation and
     * read back as UTF-8; any failure prints the stack trace and yields null.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDes, except the whole digest becomes the key and the algorithm comes
     * from the getInstance arguments.
     */
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data, then XORs each char with the key char at its index modulo the key
     * length, so the key repeats; with a 3-char key, the fourth data char uses key char 0 again.
     */
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * The selection must be loaded first, since recalculate returns UNKNOWN while selectedType is
     * null.
     */
    public void load() {
        selectedType = loadSelected();
        recalculate();
    }

    public boolean isEligible(FarmingPatch patch) {
        PatchPrediction prediction = planner.getPlantSchedule(patch);

        // The outer checks (selection, region, patch type, prediction) apply to both alternatives
        // in the parenthesised OR: either the tracker is EMPTY and this patch holds nothing or
        // weeds, or the patch already holds the selected produce.
        return selectedType != null &&
                patch.getRegion().getRegionId() == CHECK_REGION_ID &&
                patch.getType() == selectedType.getPatchType() &&
                prediction != null &&
                (state == PatchState.EMPTY && (prediction.getProduce() == null || prediction.getProduce().equals(Produce.WEEDS)) ||
                        selectedType.equals(prediction.getProduce()));
    }

    public boolean updateState(WorldPoint worldPoint) {
        PatchState oldState = this.state;

        // Recalculating first makes the comparison reflect current predictions even outside the
        // region; readDialog may call setSelected, which recalculates again.
        recalculate();
        
        if (worldPoint.getRegionID() == CHECK_REGION_ID)
            readDialog();
        return oldState != state;
    }

    public boolean hasSelection() {
        return selectedType != null;
    }

    @Nullable
    public String getSelectedName() {
        return hasSelection() ? selectedType.getName() : null;
    }

    @Nullable
    private Produce loadSelected() {
        try {
            // The value is the produce id as decimal text; a missing entry or non-numeric text
            // makes parseInt throw NumberFormatException, which means no selection.
            return Produce.fromId(Integer.parseInt(configManager.getRSProfileConfiguration(STRINGS[1], STRINGS[2])));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private void saveSelected(@Nullable Produce type) {
        // Writes the id as decimal text so that loadSelected can parse it; a null type removes the
        // entry instead.
        if (type != null) {
            configManager.setRSProfileConfiguration(STRINGS[3], STRINGS[4], String.valueOf(type.getId()));
        } else {
            configManager.unsetRSProfileConfiguration(STRINGS[5], STRINGS[6]);
        }
    }

    private void readDialog() {
        Widget head = client.getWidget(WidgetInfo.DIALOG_NPC_HEAD_MODEL);

        if (head != null && head.getModelId() == CONTRACT_NPC_MODEL_ID) {
            String text = Text.removeTags(client.getWidget(WidgetInfo.DIALOG_NPC_TEXT).getText());

            // An exact match clears the selection, but pattern matching still runs afterwards on
            // the same text.
            if (text.equals(STRINGS[0]))
                setSelected(null);

            Matcher m = PATTERN.matcher(text);

            if (!m.find())
                return;

            Produce type = Produce.fromName(m.group(1));

            if (type == null) {
                return;
            }

            // Re-selecting the current produce is skipped, which avoids a config write and a
            // recalculation.
            if (type == selectedType)
                return;

            setSelected(type);
        }
    }

    /**
     * Persists before recalculating, so state matches the new selection as soon as this returns.
     */
    public void setSelected(@Nullable Produce type) {
        this.selectedType = type;
        saveSelected(type);

        recalculate();
    }

    /**
     * Later patches can override earlier states, so the result depends on patch order. Example: an
     * empty patch first sets EMPTY and anyEmpty. A growing selected crop due at now+600 then gives
     * x = now+600, so state becomes IN_PROGRESS and nearestDone becomes now+600.
     */
    private void recalculate() {
        if (selectedType == null) {
            state = PatchState.UNKNOWN;
            return;
        }

        PatchType ofInterest = selectedType.getPatchType();

        boolean anyDisease = false;
        boolean anyDead = false;
        boolean anyEmpty = false;
        nearestDone = Long.MAX_VALUE;
        cropState = null;

        for (FarmingPatch patch : farmWorld.getFarmingGuild().getPatches()) {
            if (patch.getType() != ofInterest)
                continue;

            PatchPrediction prediction = planner.getPlantSchedule(patch);
            if (prediction == null) {
                continue;
            }

            Produce produce = prediction.getProduce();
            CropState cropState = prediction.getCropState();

            // Empty and harvestable patches only set the state while no growth timer has been
            // accepted.
            if (nearestDone == Long.MAX_VALUE) {
                if (produce == null || produce == Produce.WEEDS) {
                    if (!anyDisease && !anyDead)
                        state = PatchState.EMPTY;
                    anyEmpty = true;
                    continue;
                } else if (selectedType.getPatchType().isGrowable() && cropState == CropState.HARVESTABLE && !anyDisease && !anyDead && !anyEmpty) {
                    state = PatchState.OCCUPIED;
                    continue;
                }
            }

            // A patch holding some other produce marks OCCUPIED only while nothing more specific
            // (disease, death, empty, timer) has been seen.
            if (produce != selectedType && produce != Produce.ANYHERB) {
                if (!anyDisease && !anyDead && !anyEmpty && nearestDone == Long.MAX_VALUE) {
                    state = PatchState.OCCUPIED;
                }
                continue;
            }

            // A dead patch only counts while no disease and no growth timer has been seen
            if (cropState == CropState.DEAD) {
                if (anyDisease || nearestDone != Long.MAX_VALUE) {
                    continue;
                }

            }

            // Disease no longer matters once a growth timer has been accepted.
            if (cropState == CropState.DISEASED && nearestDone != Long.MAX_VALUE)
                continue;

            // Assigns the field; the local of the same name shadows it inside the loop.
            this.cropState = cropState;
            if (this.cropState == CropState.DISEASED) {
                anyDisease = true;
                state = PatchState.IN_PROGRESS;
            } else if (this.cropState == CropState.DEAD) {
                anyDead = true;
                state = PatchState.IN_PROGRESS;
            } else {
                // Because nearestDone starts at Long.MAX_VALUE, the first accepted estimate is
                // taken as-is.
                long x = Math.min(prediction.getDoneEstimate(), nearestDone);
                // A crop that is already due ends the scan at once, leaving any remaining patches
                // unexamined.
                if (x <= Instant.now().getEpochSecond()) {
                    state = PatchState.COMPLETED;
                    nearestDone = 0;
                    return;
                }
                state = PatchState.IN_PROGRESS;
                nearestDone = x;
            }
        }
    }

    @Nullable
    public PatchConfig getPatchConfig() {
        // Null without a selection; otherwise the config of the selected produce's patch type.
        return hasSelection() ? selectedType.getPatchType().getConfig() : null;
    }
}
