package gg.normetro.farmer;

import com.google.inject.Inject;
import com.google.inject.Provides;

import app.dialog.PatchConfig;
import app.dialog.PatchState;
import app.dialog.WaitLoggedOutTask;
import app.dialog.RunToggleTask;
import app.dialog.BankingTask;
import app.dialog.SeedBankingTask;
import app.dialog.BirdhouseBanking;
import app.dialog.DepositBirdhouseMaterials;
import app.dialog.EmptyBirdhouse;
import app.dialog.ClearBirdhouseTask;
import app.dialog.SeedBirdhouseTask;
import app.dialog.SetupBirdhouseTask;
import app.dialog.CompostBinPotionTask;
import app.dialog.VolcanicAshTask;
import app.dialog.FillCompostBin;
import app.dialog.GetCompostBuckets;
import app.dialog.HarvestCompostBin;
import app.dialog.OpenCompostBin;
import app.dialog.LeprechaunWithdrawTask;
import app.dialog.PlantTask;
import app.dialog.CompostTask;
import app.dialog.ClearDeadCropTask;
import app.dialog.HarvestTask;
import app.dialog.PatchOverlay;
import app.dialog.CheckPatchTask;
import app.dialog.RakePatchTask;
import app.dialog.MoveToNextRegionTask;
import app.dialog.CleanProduceTask;
import app.dialog.NoteProduceTask;
import app.dialog.PickUpProduceTask;
import app.dialog.PickSeaweedSporeTask;
import app.dialog.PatchTracker;
import app.dialog.PatchPlanner;
import app.dialog.BirdhouseState;
import app.dialog.FarmerActivity;
import app.dialog.FarmPatch;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.farmer.overlay.StateOverlayPanel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.RuneScapeProfileChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Inventory;

@PluginDescriptor(
        name = "Squire Farmer",
        description = "Automatically does farm runs",
        enabledByDefault = false
)
@SquireUtil
public class SquireFarmer extends SquirePlugin {

    @Inject
    private SquireFarmerConfig config;
    @Inject
    private PatchOverlay patchOverlay;
    @Inject
    private PatchPlanner farmRunState;
    @Inject
    private PatchTracker patchTracker;
    @Inject
    private BirdhouseState birdhouseState;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private StateOverlayPanel stateOverlayPanel;
    @Inject
    private EventBus eventBus;

    @Inject
    private Client client;

    @Inject
    private ConfigManager configManager;

    private boolean enabled = true;

    private WorldPoint lastPosition;
    private int lastCloseTick;
    private boolean wasWidgetShown;

    private FarmerActivity currentStage;

    @Subscribe
    private void onWidgetClosed(WidgetClosed closed) {
        if (closed.getModalMode() != 1) {
            this.lastCloseTick = client.getTickCount();
        }
    }

    public FarmerActivity getCurrentStage() {
        if (this.currentStage != null) {
            if (this.isStageAvailable(this.currentStage)) {
                return this.currentStage;
            }

            this.currentStage = null;
            return null;
        }

        return this.currentStage = findNextStage();
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        if (client.getGameState() != GameState.LOGGED_IN) {
            this.lastPosition = null;
            return;
        }

        Widget message = client.getWidget(WidgetInfo.LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY);

        if (message != null && !message.isHidden()) {
            wasWidgetShown = true;
            return;
        }

        if (wasWidgetShown) {
            wasWidgetShown = false;
            return;
        }

        WorldPoint oldPos = this.lastPosition;
        this.lastPosition = client.getLocalPlayer().getWorldLocation();

        if (oldPos == null || oldPos.getRegionID() != this.lastPosition.getRegionID()) {
            return;
        }

        // All three trackers are updated every tick, regardless of each other's result
        birdhouseState.update(oldPos);
        farmRunState.refreshPatches(oldPos, client.getTickCount() - lastCloseTick);
        patchTracker.updateState(oldPos);
    }

    private FarmerActivity findNextStage() {
        for (FarmerActivity stage : FarmerActivity.values()) {
            if (!isStageAvailable(stage)) {
                continue;
            }

            if (!isStageEnabled(stage)) {
                continue;
            }

            return stage;
        }

        this.setEnabled(true);

        return null;
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[]
                {
                        RakePatchTask.class,
                        NoteProduceTask.class,
                        CleanProduceTask.class,
                        CheckPatchTask.class,
                        PlantTask.class,
                        HarvestTask.class,
                        ClearDeadCropTask.class,
                        MoveToNextRegionTask.class,
                        LeprechaunWithdrawTask.class,
                        CompostTask.class,
                        FillCompostBin.class,
                        CompostBinPotionTask.class,
                        VolcanicAshTask.class,
                        GetCompostBuckets.class,
                        HarvestCompostBin.class,
                        OpenCompostBin.class,
                        PickUpProduceTask.class,
                        PickSeaweedSporeTask.class,
                        SeedBankingTask.class,
                        BankingTask.class,
                        EmptyBirdhouse.class,
                        SeedBirdhouseTask.class,
                        SetupBirdhouseTask.class,
                        ClearBirdhouseTask.class,
                        BirdhouseBanking.class,
                        DepositBirdhouseMaterials.class,
                        WaitLoggedOutTask.class,
                        RunToggleTask.class,
                };
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Subscribe
    public void onProfileChanged(RuneScapeProfileChanged event) {
        this.farmRunState.reset();
        this.birdhouseState.reset();
        this.patchTracker.load();
    }

    @Provides
    SquireFarmerConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireFarmerConfig.class);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected void onStop() {
        this.eventBus.unregister(this.farmRunState);
        this.eventBus.unregister(this.patchOverlay);
        this.eventBus.unregister(this.patchTracker);
        this.eventBus.unregister(this.birdhouseState);

        this.overlayManager.remove(this.stateOverlayPanel);
        this.overlayManager.remove(this.patchOverlay);

        this.lastPosition = null;
        this.wasWidgetShown= false;
        farmRunState.unregister(this.eventBus);
    }

    @Override
    protected void onStart() {
        this.birdhouseState.reset();

        this.eventBus.register(farmRunState);
        this.eventBus.register(patchOverlay);
        this.eventBus.register(birdhouseState);

        farmRunState.register(this.eventBus);

        this.overlayManager.add(this.patchOverlay);
        this.overlayManager.add(this.stateOverlayPanel);

        this.farmRunState.reset();

        this.enabled = true;

    }

    public boolean isStageComplete(FarmerActivity stage) {
        if (stage == null) {
            return false;
        }

        switch (stage) {
            case BIRDHOUSE: {
                this.birdhouseState.refresh();
                return this.birdhouseState.getStatus() == PatchState.COMPLETED;
            }
            case FARM_PATCHES: {
                return farmRunState.refreshStatus(PatchConfig.HERB) == PatchState.COMPLETED;
            }
        }

        return false;
    }

    public boolean hasEnabledStage() {
        for (FarmerActivity activity : FarmerActivity.values()) {
            if (!isStageEnabled(activity)) {
                continue;
            }

            if (isStageComplete(activity)) {
                return true;
            }
        }

        return false;
    }

    private boolean isStageEnabled(FarmerActivity activity) {
        switch (activity) {
            case BIRDHOUSE -> {
                return config.birdhouses_enabled();
            }
            case FARM_PATCHES -> {
                for (FarmPatch patch : FarmPatch.values()) {
                    boolean shouldShow = Boolean.TRUE.equals(this.configManager.getConfiguration(methods[fLines[4]], patch.name().toLowerCase() + "", Boolean.class));

                    if (shouldShow) {
                        return true;
                    }
                }

                return false;
            }
        }

        return false;
    }

    private boolean isStageAvailable(FarmerActivity activity) {
        switch (activity) {
            case FARM_PATCHES -> {
                return this.farmRunState.getCurrentPatch() != null;
            }
            case BIRDHOUSE -> {
                return this.birdhouseState.getNextSpace() != null || !Game.getState().equals(GameState.LOGIN_SCREEN) && Inventory.contains(methods[0], methods[1], methods[2]);
            }
        }

        return false;
    }


    private static String[] methods;
    private static int[] fLines;

    static {
        populateLines();
        populateMethods();
    }

    private static void populateMethods() {
        methods = new String[fLines[5]];
        methods[fLines[1]] = decodeXorString("", "");
        methods[fLines[0]] = decryptString("", "");
        methods[fLines[3]] = decryptString("", "");
        methods[fLines[4]] = decryptString("", "");
    }

    private static void populateLines() {
        fLines = new int[29];
        fLines[0] = 1;
        fLines[1] = 0;
        fLines[2] = 28;
        fLines[3] = 2;
        fLines[4] = 3;
        fLines[5] = 4;
        fLines[6] = 5;
        fLines[7] = 6;
        fLines[8] = 7;
        fLines[9] = 8;
        fLines[10] = 9;
        fLines[11] = 10;
        fLines[12] = 11;
        fLines[13] = 12;
        fLines[14] = 13;
        fLines[15] = 14;
        fLines[16] = 15;
        fLines[17] = 16;
        fLines[18] = 17;
        fLines[19] = 18;
        fLines[20] = 19;
        fLines[21] = 20;
        fLines[22] = 21;
        fLines[23] = 22;
        fLines[24] = 23;
        fLines[25] = 24;
        fLines[26] = 25;
        fLines[27] = 26;
        fLines[28] = 27;
    }

    private static String decryptString(String encrypted, String callerName) {
        try {
            // Derive the key from a digest of the key string
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(callerName.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Decode and decrypt the input
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorString(String encrypted, String key) {
        // Step 1: Decode the Base64 encoded string
        byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
        // Step 2: XOR the decoded string with the key
        StringBuilder decryptedString = new StringBuilder();
        int keyIndex = 0;
        char[] keyCharArray = key.toCharArray();
        char[] decodeCharArray = decodedString.toCharArray();

        for (char c : decodeCharArray) {
            decryptedString.append((char) (c ^ keyCharArray[keyIndex % keyCharArray.length]));
            keyIndex++;
        }

        return String.valueOf(decryptedString);
    }
}
