/*
 * Plans farming runs from patch data the game client exposes. refreshPatches reads each nearby
 * patch's varbit and stores it in per-profile configuration as a "value, separator, epoch second"
 * record. buildPlantSchedule later turns that record into a growth prediction, using
 * computeNextCycleTime to line times up with tick-rate boundaries. Those predictions drive the
 * per-group status maps, the lazy choice of the current patch location and plant, and the seed and
 * tool shopping lists. Per-patch settings are cached in patchSettings and rebuilt on register,
 * unregister and config changes, so register must run before any lookup that reads that cache.
 */
package app.dialog;

import com.google.common.base.Strings;

import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.WidgetNode;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Patch planning engine for SquireFarmer. */
@Singleton
public class PatchPlanner {
    private static final Logger log = LoggerFactory.getLogger(PatchPlanner.class);
    // Lookup table of encoded strings, decoded once at class load
    private static final String[] strings = loadStrings();
    /**
     * Entries 45 and 46 go through nullToEmpty, so a null entry (the decode helpers return null on
     * failure) compiles to an empty pattern. Pattern.compile throws on a null entry 44 or 47,
     * which fails class initialisation.
     */
    private static final Pattern exactPattern = Pattern.compile(strings[44]);
    private static final Pattern containedPattern = Pattern.compile(Strings.nullToEmpty(strings[45]));
    private static final Pattern secondExactPattern = Pattern.compile(Strings.nullToEmpty(strings[46]));
    private static final Pattern thirdExactPattern = Pattern.compile(strings[47]);

    /**
     * Records which compost was applied to each plant. isTracked treats any non-null entry as
     * composted, and refreshPatches clears the entry when a crop dies or becomes harvestable.
     */
    private final CompostTracker compostTracker;
    /**
     * Plant currently being worked. getCurrentPlant sets it, register and unregister clear it, and
     * onChatMessage credits compost to it.
     */
    private FarmingPatch currentPlant;

    /**
     * Grape patches always return the first inventory item with id 13421 and ignore config. Other
     * patches pick the flower or default compost setting. When the two settings are equal, items
     * are matched by name fragments; otherwise by the chosen type's exact item id.
     */
    public Item findCompostItem(FarmingPatch plant) {
        CompostType compostType;
        Item compostItem;
        if (plant.getType() != PatchType.GRAPES) {
            if (plant.getType() == PatchType.FLOWER) {
                compostType = farmerConfig.compostTypeFlowers();
            } else {
                compostType = farmerConfig.compostType();
            }
            // The type picked above only matters in the exact-id branch. When both settings agree,
            // a name search runs instead, so any compost-like item can match.
            if (farmerConfig.compostTypeFlowers() == farmerConfig.compostType()) {
                compostItem = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[38]) && !(i.getName().toLowerCase().contains(strings[39])));
            } else {
                compostItem = Inventory.getFirst(compostType.getItemId());
            }
        } else {
            return Inventory.getFirst(13421);
        }

        // A flower patch whose flower compost differs from the default gets no fallback, so a
        // missing flower compost returns null rather than some other compost.
        if ((compostItem == null) && ((farmerConfig.compostTypeFlowers() == farmerConfig.compostType()) || (plant.getType() != PatchType.FLOWER))) {
            // pick any compost as a fallback if our default isn't there
            compostItem = Inventory.getFirst(i -> (i.getName().toLowerCase().contains(strings[36])) && !(i.getName().toLowerCase().contains(strings[37])));
        }

        return compostItem;
    }

    private final SquireFarmerConfig farmerConfig;
    private final NpcDialogTracker plantMarker;
    private final ConfigManager configManager;
    private final SquireFarmer farmer;
    private final Client client;
    /**
     * Cached location returned by getCurrentPatch. It is replaced only once isPatchDone reports it
     * finished or it is null.
     */
    private PatchLocation currentPatch;
    private final LocationIndex patchSource;
    /**
     * Per group: -1 for unknown or empty, 0 for completed, otherwise the epoch second of the
     * latest crop completion. updateStatuses writes it.
     */
    private final Map<PatchConfig, Long> lastChecked = new EnumMap<PatchConfig, Long>(PatchConfig.class);
    /**
     * Set when the nearby patch set differs from the previous refresh, and cleared at the end of
     * every refreshPatches pass. While set, tick-rate calibration is skipped for that pass.
     */
    private boolean patchesChanged;
    /**
     * Nearby locations from the previous refresh. reset sets it to null, so the next comparison
     * always reports a change.
     */
    private Collection<PatchLocation> lastPatches;
    private final Map<PatchConfig, PatchState> statuses = new EnumMap<PatchConfig, PatchState>(PatchConfig.class);
    /**
     * Filled by reloadPatchSettings with one entry for each FarmPatch constant. It is empty until
     * register runs, so earlier lookups return null.
     */
    private final Map<FarmPatch, FarmingPatchConfig> patchSettings = new HashMap<FarmPatch, FarmingPatchConfig>();

    /**
     * Returns -1 when the group was never evaluated, matching the sentinel that updateStatuses
     * stores for unknown or empty groups.
     */
    public long getLastCheckedTime(PatchConfig pc) {
        Long lc = lastChecked.get(pc);
        return (lc == null) ? -1L : lc;
    }

    /**
     * With no current patch, any target counts as reachable. Otherwise the target must lie within
     * the current patch's radius of its anchor point; for example, with radius 10 a target 12
     * tiles away fails. Apart from the Kourend vine, the nearest NPC whose lower-cased name
     * contains table entry 35 must also be interactable.
     */
    public boolean isPatchReachable(WorldPoint target) {
        if (currentPatch == null) {
            return true;
        }

        FarmPatch farmPatch = FarmPatch.fromRegionId(currentPatch.getRegionId());
        if (farmPatch == null) {
            return false;
        }

        if (farmPatch.getLocation().distanceTo(target) > farmPatch.getRadius()) {
            return false;
        }

        if (farmPatch == FarmPatch.GRAPE_VINE_KOUREND) {
            return true; // Kourend grape vines are always treated as reachable
        }

        NPC nextPlant = NPCs.getNearest(n -> n.getName().toLowerCase().contains(strings[35]));
        if (nextPlant == null) {
            return false;
        }

        return Reachable.isInteractable(nextPlant);
    }

    /**
     * Rebuilds the cache from configuration for every FarmPatch constant. isPatchEnabled and other
     * callers dereference these entries without null checks.
     */
    private void reloadPatchSettings() {
        patchSettings.clear();

        for (FarmPatch farmPatch : FarmPatch.values()) {
            FarmingPatchConfig farmingPatchConfig = FarmingPatchConfig.fromConfig(configManager, farmPatch);
            patchSettings.put(farmPatch, farmingPatchConfig);
        }
    }

    /**
     * Folds each group's plants into one state. Plants with no prediction or a negative growth
     * time are skipped, and a group with only skipped plants is UNKNOWN. Weeds and scarecrows
     * count as known but not planted, so a group holding only those is EMPTY. Otherwise the latest
     * done-estimate decides: for example, herbs done at 1000 and 1600 with now at 1200 give
     * IN_PROGRESS with 1600.
     */
    private void updateStatuses() {
        for (Map.Entry<PatchConfig, Set<FarmingPatch>> table : patchSource.getPatchGroups().entrySet()) {
            long latestCompletionTime = 0L;
            boolean unknownCompletionTime = true;
            boolean isEmpty = true;

            for (FarmingPatch plant : table.getValue()) {
                PatchPrediction prediction = getPlantSchedule(plant);

                if (prediction == null) {
                    continue;
                }

                if (prediction.getProduce().getGrowthTime() < 0) {
                    continue;
                }

                unknownCompletionTime = false;

                if ((prediction.getProduce() != Produce.WEEDS) && (prediction.getProduce() != Produce.SCARECROW)) {
                    isEmpty = false;
                    latestCompletionTime = Math.max(latestCompletionTime, prediction.getDoneEstimate());
                }
            }

            PatchState state;
            long completionTime;
            if (unknownCompletionTime) {
                state = PatchState.UNKNOWN;
                completionTime = -1L;
            } else if (isEmpty) {
                state = PatchState.EMPTY;
                completionTime = -1L;
            } else if (compare(latestCompletionTime, Instant.now().getEpochSecond()) <= 0) {
                state = PatchState.COMPLETED;
                completionTime = 0L;
            } else {
                state = PatchState.IN_PROGRESS;
                completionTime = latestCompletionTime;
            }

            statuses.put(table.getKey(), state);
            lastChecked.put(table.getKey(), completionTime);
        }
    }

    /**
     * Resolves the configured seed, replacing DEFAULT with the per-type default from config. The
     * inventory stack is returned only if it holds at least the seed's amount; for example, an
     * amount of 3 with a stack of 2 gives null. Grape patches skip config and only look for grape
     * seeds.
     */
    public Item findSeedItem(FarmingPatch patch) {
        Seed next;

        if (patch.getType() != PatchType.GRAPES) {
            FarmingPatchConfig patchSettings = getSettingsFor(patch.getRegion());
            next = patchSettings.getSeedFor(patch);

            if (next == null) {
                return null;
            }

            if (next == Seed.DEFAULT) {
                next = getDefaultSeedType(patch.getType());
            }

            if ((next == Seed.DEFAULT) || (next == null)) {
                return null;
            }

            Item seedItem = Inventory.getFirst(next.getItemId());

            if ((seedItem == null) || (seedItem.getQuantity() < next.getAmount())) {
                return null;
            }

            return seedItem;
        }

        return Inventory.getFirst(Seed.GRAPES.getItemId());
    }

    public FarmingPatchConfig getPatchSettings(FarmPatch farmPatch) {
        return patchSettings.get(farmPatch);
    }

    /**
     * Same seed resolution as findSeedItem but without checking the inventory. A patch counts as
     * seeded only if the resolved seed is neither null nor DEFAULT.
     */
    private boolean hasSeedType(FarmingPatch plant) {
        if (plant.getType() == PatchType.GRAPES) {
            return true; // grape vines dont need seed types
        }

        FarmingPatchConfig patchSettings = getSettingsFor(plant.getRegion());
        Seed next = patchSettings.getSeedFor(plant);

        if (next == null) {
            return false;
        }

        if (next == Seed.DEFAULT) {
            next = getDefaultSeedType(plant.getType());
        }

        return (next != Seed.DEFAULT) && (next != null);
    }

    public PatchState getStatus(PatchConfig patchConfig) {
        PatchState status = statuses.get(patchConfig);
        return (status == null) ? PatchState.UNKNOWN : status;
    }

    /**
     * A plant counts as done, meaning nothing is left to do, when it has no settings, is passive,
     * or its settings say it is not applicable or not ready. Otherwise a bush at stage 0 that is
     * not weeds is done. Any other plant is done only while growing and not weeds, and only if it
     * is a grape or has compost recorded. So a growing herb with no tracked compost is still not
     * done.
     */
    private boolean isDone(FarmingPatch plant) {
        FarmingPatchConfig settings = getSettingsFor(plant.getRegion());
        if (settings == null) {
            return true;
        }

        PlantState patchState = plant.getState();

        if (!plant.getType().isPassive() && settings.isApplicable(plant) && settings.isReadyFor(plant)) {
            if ((plant.getType() == PatchType.BUSH) && (patchState.getStage() == 0) && (patchState.getProduce() != Produce.WEEDS)) {
                return true;
            }

            return (patchState.getCropState() == CropState.GROWING)
                    && ((patchState.getProduce() == Produce.GRAPE) || isTracked(plant))
                    && (patchState.getProduce() != Produce.WEEDS);
        }

        return true;
    }

    /**
     * Dereferences the cached settings, so reloadPatchSettings must have run first (register does
     * this).
     */
    public boolean isPatchEnabled(FarmPatch farmPatch) {
        return getPatchSettings(farmPatch).isEnabled();
    }

    /**
     * Re-selects lazily, only when there is no cached location or the cached one is finished. The
     * result may be null when nothing is due.
     */
    public PatchLocation getCurrentPatch() {
        if ((currentPatch == null) || isPatchDone(currentPatch)) {
            currentPatch = findActivePatch();
        }

        return currentPatch;
    }

    /**
     * A region id with no matching FarmPatch gives a null key, and the map never holds a null key,
     * so this returns null.
     */
    public FarmingPatchConfig getSettingsFor(PatchLocation patchLocation) {
        return patchSettings.get(FarmPatch.fromRegionId(patchLocation.getRegionId()));
    }

    /** Get compost kind to use from config. Bottomless takes priority. */
    private BucketKind getCompostKind() {
        if (farmerConfig.bottomless()) {
            return BucketKind.BOTTOMLESS_BUCKET;
        }
        // Any compost type other than super and ultra, including the lunar spell, maps to the
        // plain compost bucket.
        switch (farmerConfig.compostType()) {
            case SUPER_COMPOST:
                return BucketKind.SUPER_COMPOST;
            case ULTRA_COMPOST:
                return BucketKind.ULTRA_COMPOST;
            default:
                return BucketKind.COMPOST;
        }
    }

    /**
     * Three-way comparison returning -1, 0 or 1, used for the epoch-second checks throughout the
     * class.
     */
    private static int compare(long x, long y) {
        return (x < y) ? -1 : (x == y) ? 0 : 1;
    }

    @Inject
    private PatchPlanner(LocationIndex patchSource, Client client, SquireFarmerConfig squireFarmerConfig, ConfigManager configManager, SquireFarmer squireFarmer,
                         CompostTracker compostTracker, NpcDialogTracker plantMarker) {
        this.patchSource = patchSource;
        this.client = client;
        this.farmerConfig = squireFarmerConfig;
        this.configManager = configManager;
        this.farmer = squireFarmer;
        this.compostTracker = compostTracker;
        this.plantMarker = plantMarker;
    }

    /**
     * Only game and spam messages are parsed. A recognised compost message is recorded against
     * currentPlant, which is null if no plant has been picked yet.
     */
    @Subscribe
    public void onChatMessage(ChatMessage c) {
        if ((c.getType() != ChatMessageType.GAMEMESSAGE) && (c.getType() != ChatMessageType.SPAM)) {
            return;
        }

        CompostType compostType = CompostTracker.fromMessage(c.getMessage());

        if (compostType == null) {
            return;
        }

        compostTracker.setCompost(currentPlant, compostType);
    }

    /**
     * Reads the autoweed setting and a boolean flag from profile configuration, then the plant's
     * stored record. A missing, malformed, non-numeric or non-positive record gives null. The
     * stored varbit is decoded to a PlantState. With autoweed on, weeds collapse to one finished
     * stage with no ticking.
     */
    @Nullable
    public PatchPrediction buildPlantSchedule(FarmingPatch plant, String profileKey) {
        long currentEpoch = Instant.now().getEpochSecond();
        boolean autoweed = Integer.toString(ToggleState.ON.ordinal()).equals(configManager.getConfiguration(strings[25], profileKey, strings[26]));
        boolean doubleIt = Boolean.TRUE.equals(configManager.getConfiguration(strings[27], profileKey, strings[28], Boolean.class));
        String plantKey = plant.getKey();
        String storedPlantTime = configManager.getConfiguration(strings[29], profileKey, plantKey);
        if (storedPlantTime == null) {
            return null;
        }

        long storedTime = 0L;
        int varbitValue = 0;
        String[] entryFields = storedPlantTime.split(strings[30]);
        // Only a record with exactly two fields is parsed. Any other field count leaves storedTime
        // at 0, which the next check rejects.
        if (entryFields.length == 2) {
            try {
                varbitValue = Integer.parseInt(entryFields[0]);
                storedTime = Long.parseLong(entryFields[1]);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        if (storedTime <= 0L) { // crop is unexamined or default value
            return null;
        }

        PlantState patchState = plant.getType().getPatchState(varbitValue);
        if (patchState == null) {
            return null;
        }

        int stage;
        int stages;
        int tickRate;
        stage = patchState.getStage();
        stages = patchState.getGrowthTicks();
        tickRate = patchState.getTickRate();

        if (autoweed && (patchState.getProduce() == Produce.WEEDS)) {
            stage = 0;
            stages = 1;
            tickRate = 0;
        }

        // The flag divides the tick rate by five with integer division, so 80 becomes 16. A rate
        // below 5 becomes 0, which skips the estimate below.
        if (doubleIt) {
            tickRate /= 5;
        }

        long estimate = 0L;

        // Worked example with tick rate 20 (1200 s) and no stored offset: stored time 10,000
        // rounds to 9,600 and now 13,000 rounds to 12,000, so two cycles have passed. Stage 1 of 4
        // gives estimate 9,600 + 2·1,200 = 12,000, and the stage becomes 3, the cap.
        if (tickRate > 0) {
            long ourEpoch = computeNextCycleTime(tickRate, 0, currentEpoch, profileKey);
            long theirEpoch = computeNextCycleTime(tickRate, 0, storedTime, profileKey);
            int timePassed = (int) (ourEpoch - theirEpoch) / (tickRate * 60);
            estimate = computeNextCycleTime(tickRate, stages - 1 - stage, theirEpoch, profileKey);
            stage += timePassed;

            if (stage >= stages) {
                stage = stages - 1;
            }
        }

        return new PatchPrediction(patchState.getProduce(), patchState.getCropState(), estimate, stage, stages);
    }

    /**
     * Besides unsubscribing the helpers, this forgets the current plant and reloads settings,
     * mirroring register.
     */
    public void unregister(EventBus eventBus) {
        eventBus.unregister(compostTracker);
        eventBus.unregister(plantMarker);
        currentPlant = null;
        reloadPatchSettings();
    }

    /**
     * Convenience overload that uses the current time and the active profile key.
     */
    public long computeNextCycleTime(int tickRate, int offset) {
        long currentEpoch = Instant.now().getEpochSecond(); // in seconds

        String profileKey = configManager.getRSProfileKey();
        return computeNextCycleTime(tickRate, offset, currentEpoch, profileKey);
    }

    /**
     * True for a non-passive patch in the weeds state at stage zero.
     */
    private boolean isClearedPatch(FarmingPatch plant) {
        PlantState state = plant.getState();
        return (!plant.getType().isPassive() && (state.getProduce() == Produce.WEEDS) && (state.getStage() == 0));
    }

    /**
     * Returns false at once unless every component-table entry has modal mode 1. Otherwise it
     * copies varbit 5557 into profile config when it differs, then refreshes each nearby plant's
     * stored record. Statuses are recomputed only if something was written.
     */
    public boolean refreshPatches(WorldPoint playerLocation, int currentTimeout) {
        boolean updated = false;

        for (WidgetNode widgetNode : client.getComponentTable()) {
            if (widgetNode.getModalMode() != 1) {
                return false;
            }
        }

        String autoweed = Integer.toString(client.getVarbitValue(5557));

        if (!autoweed.equals(configManager.getRSProfileConfiguration(strings[2], strings[3]))) {
            configManager.setRSProfileConfiguration(strings[4], strings[5], autoweed);
            updated = true;
        }

        Collection<PatchLocation> patchLocations = patchSource.getNearbyPatches(playerLocation);

        // A changed nearby set, including the first call after reset, marks this pass so
        // calibration below is skipped.
        if (!patchLocations.equals(lastPatches)) {
            patchesChanged = true;
            log.debug(strings[6], patchLocations, client.getTickCount());
        }

        for (PatchLocation patchLocation : patchLocations) {
            long currentEpoch = Instant.now().getEpochSecond();

            for (FarmingPatch plant : patchLocation.getPatches()) {
                int varbit = plant.getVarbit();
                String plantKey = plant.getKey();
                String plantData = Integer.toString(client.getVarbitValue(varbit));
                String lastStageInformation = configManager.getRSProfileConfiguration(strings[7], plantKey);

                PlantState state = plant.getType().getPatchState(client.getVarbitValue(varbit));

                if (state == null) {
                    continue;
                }

                if (lastStageInformation != null) {
                    String[] entryFields = lastStageInformation.split(strings[8]);

                    if (entryFields.length == 2) {
                        if (entryFields[0].equals(plantData)) {
                            long timeBlock = 0L;

                            try {
                                timeBlock = Long.parseLong(entryFields[1]);
                            } catch (NumberFormatException e) {
                                // not a valid time block, ignore
                            }

                            // Skips rewriting when the value is unchanged and the stored time lies
                            // within (now − 300, now + 30). For example, with stored 1,000 and now
                            // 1,200 the record is kept; at now 1,400 it is rewritten.
                            if ((compare(timeBlock + 300L, currentEpoch) > 0) && (compare(currentEpoch + 30L, timeBlock) > 0)) {
                                continue;
                            }
                        } else if (!patchesChanged && (currentTimeout > 1)) {
                            PlantState lastStatus = plant.getType().getPatchState(Integer.parseInt(entryFields[0]));

                            if (lastStatus == null) {
                                continue;
                            }

                            int tickRate = lastStatus.getTickRate();

                            if (shouldRescheduleStage(lastStatus, state)) {
                                Integer storedTickRate = configManager.getRSProfileConfiguration(strings[9], strings[10], int.class);
                                Integer storedOffset = configManager.getRSProfileConfiguration(strings[11], strings[12], int.class);
                                // Takes minutes since the epoch modulo tickRate, subtracts
                                // tickRate and takes the absolute value, which lies in
                                // 1..tickRate. For example, minute remainder 7 with rate 10 gives
                                // |7 − 10| = 3.
                                int currentOffset = (int) Math.abs(Instant.now().getEpochSecond() / 60L % tickRate - tickRate);
                                log.debug(strings[13], currentOffset, tickRate);

                                // A disagreement with the stored offset is only logged; it does
                                // not stop the update below.
                                if ((storedOffset != null) && (storedOffset != 0) && (currentOffset != (storedOffset % tickRate))) {
                                    WorldPoint localPlayerLoc = client.getLocalPlayer().getWorldLocation();
                                    log.error(strings[14], currentOffset, storedOffset, storedOffset % tickRate, localPlayerLoc);
                                }

                                // Stores the rate and offset only when none is stored or this rate
                                // is at least the stored one, so the slowest observed rate keeps
                                // its offset.
                                if ((storedTickRate == null) || (tickRate >= storedTickRate)) {
                                    log.debug(strings[15], tickRate);
                                    configManager.setRSProfileConfiguration(strings[16], strings[17], tickRate);
                                    configManager.setRSProfileConfiguration(strings[18], strings[19], currentOffset);
                                }
                            }
                        } else {
                            log.debug(strings[20], patchesChanged, currentTimeout);
                        }
                    }
                }

                // Dead or harvestable crops lose their compost record and flag, so the next crop
                // there is not treated as composted.
                if ((state.getCropState() == CropState.DEAD) || (state.getCropState() == CropState.HARVESTABLE)) {
                    compostTracker.setCompost(plant, null);
                    plantMarker.setFlag(plant, false);
                }

                // Written after any calibration, so the next refresh compares against this pass's
                // value and time.
                String currentData = plantData + "" + currentEpoch;
                configManager.setRSProfileConfiguration(strings[21], plantKey, currentData);
                updated = true;
            }
        }

        patchesChanged = false;
        lastPatches = patchLocations;

        if (updated) {
            updateStatuses();
        }

        return updated;
    }

    /**
     * Keeps the current plant's region while that plant is unfinished and the player is inside it.
     * Otherwise it walks the run order and returns the first enabled location with a timed plant
     * that has a seed type and is either configured or not cleared, and whose prediction is
     * missing or already due. A herb predicted done at now + 60 is passed over.
     */
    public PatchLocation findActivePatch() {
        long now = Instant.now().getEpochSecond();

        if ((currentPlant != null) && !(isDone(currentPlant)) && (currentPlant.getRegion().isInRegion(client))) {
            return currentPlant.getRegion();
        }

        for (FarmPatch region : FarmPatch.runOrder()) {
            if (isPatchEnabled(region)) {
                FarmingPatchConfig conf = getPatchSettings(region);
                PatchLocation patchLocation = patchSource.getPatchLocations().get(region);

                for (FarmingPatch plant : patchLocation.getPatches()) {
                    if (!hasSeedType(plant)) {
                        continue;
                    }
                    if (plant.getType().isTimed()) {
                        if ((conf.getSeedFor(plant) != null) || !(isClearedPatch(plant))) {
                            PatchPrediction prediction = getPlantSchedule(plant);
                            if ((prediction == null) || (compare(prediction.getDoneEstimate(), now) <= 0)) {
                                return patchLocation;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only for transitions that mark a growth tick: growing to the next stage (+1), growing
     * to diseased, growing to harvestable for produce not harvested repeatedly, and diseased to
     * dead. Weeds, a produce change or a non-positive tick rate give false. A jump from stage 2 to
     * 4 gives false, since the tick moment is unknown.
     */
    private boolean shouldRescheduleStage(PlantState last, PlantState latest) {
        int tickRate = last.getTickRate();
        CropState lastCondition = last.getCropState();
        CropState latestCondition = latest.getCropState();
        Produce lastProduce = last.getProduce();

        if ((lastProduce == Produce.WEEDS) || (latest.getProduce() == Produce.WEEDS)) {
            return false;
        } else if (latest.getProduce() != lastProduce) {
            return false;
        } else if (tickRate <= 0) {
            return false;
        } else if (lastCondition == CropState.GROWING) {
            if (((latestCondition == CropState.GROWING) && ((latest.getStage() - last.getStage()) == 1))
                    || (latestCondition == CropState.DISEASED)) {
                log.debug(strings[22]);

                return true;
            } else if ((latestCondition == CropState.HARVESTABLE) && !lastProduce.getCategory().isHarvestedRepeatedly()) {
                log.debug(strings[23]);

                return true;
            }
        } else if (lastCondition == CropState.DISEASED) {
            if (latestCondition == CropState.DEAD) {
                log.debug(strings[24]);

                return true;
            }
        }

        return false;
    }

    /**
     * The name must first contain table entry 0. Then entries 44, 46 and 47 must match the whole
     * name, while entry 45 may match anywhere in it.
     */
    private boolean matchesAnyPattern(String name) {
        if (!name.contains(strings[0])) {
            return false;
        }

        return exactPattern.matcher(name).matches()
                || containedPattern.matcher(name).find()
                || secondExactPattern.matcher(name).matches()
                || thirdExactPattern.matcher(name).matches();
    }

    /**
     * tickRate must be positive, because the modulo and the rounding divide by it;
     * buildPlantSchedule checks this before calling. The stored offset shifts the boundaries only
     * when the stored rate is at least the requested one or at least 40. Example: rate 5 and
     * stored offset 3 give a shift of 180 s. Now 1,000 becomes 1,180, rounds down to 900, one
     * offset cycle adds 300 to reach 1,200, and removing the shift gives 1,020.
     */
    public long computeNextCycleTime(int tickRate, int offset, long currentEpoch, String profileKey) {
        Integer storedTickRate = configManager.getConfiguration(strings[31], profileKey, strings[32], int.class);
        Integer storedOffset = configManager.getConfiguration(strings[33], profileKey, strings[34], int.class);

        long startEpoch = 0L;

        if ((storedTickRate != null) && (storedOffset != null) && ((storedTickRate >= tickRate) || (storedTickRate >= 40))) {
            startEpoch = storedOffset % tickRate * 60L;
        }

        long epoch = (currentEpoch + startEpoch);
        long nextCycle = epoch - (epoch % (tickRate * 60L));
        nextCycle += (long) offset * tickRate * 60L;
        nextCycle -= startEpoch;
        return nextCycle;
    }

    public boolean isHerbRun() {
        return farmer.getCurrentStage() == FarmerActivity.FARM_PATCHES;
    }

    /**
     * Only the four listed types have configurable defaults. Others return DEFAULT, which the seed
     * checks treat as no seed.
     */
    private Seed getDefaultSeedType(PatchType type) {
        switch (type) {
            case ALLOTMENT:
                return farmerConfig.defaultAllotment().getSeed();
            case HERB:
                return farmerConfig.defaultHerb().getSeed();
            case FLOWER:
                return farmerConfig.defaultFlower().getSeed();
            case BUSH:
                return farmerConfig.defaultBush().getSeed();
            default:
                return Seed.DEFAULT;
        }
    }

    /**
     * Clears statuses and timestamps and forgets the last nearby set, so the next refresh sees a
     * change. It then rebuilds statuses from the stored records.
     */
    public void reset() {
        statuses.clear();
        lastChecked.clear();
        lastPatches = null;
        updateStatuses();
    }

    /**
     * Re-picks when there is no plant, the player has left its region, or the plant is done.
     */
    public FarmingPatch getCurrentPlant() {
        if ((currentPlant == null) || !(currentPlant.getRegion().isInRegion(client)) || isDone(currentPlant)) {
            currentPlant = findNextPlant();
        }

        return currentPlant;
    }

    /**
     * Returns the first plant in patch order that is not done and has a seed type. A cleared patch
     * is also skipped when its seed is not in the inventory, while a weedy one is still returned.
     */
    private FarmingPatch findNextPlant() {
        PatchLocation patchLocation = getCurrentPatch();

        if (patchLocation == null) {
            return null;
        }

        return Arrays.stream(patchLocation.getPatches())
                .filter(p -> !isDone(p))
                .filter(this::hasSeedType)
                .filter(p -> !((findSeedItem(p) == null) && isClearedPatch(p)))
                .findFirst()
                .orElse(null);
    }

    public void register(EventBus eventBus) {
        eventBus.register(compostTracker);
        eventBus.register(plantMarker);
        currentPlant = null;

        reloadPatchSettings();
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged c) {
        // Settings are reloaded only for changes in the group named by table entry 0… entry 1.
        if (!c.getGroup().equals(strings[1])) {
            return;
        }

        reloadPatchSettings();
    }

    /**
     * Sums seed counts by item id over enabled locations, counting only plants with no prediction
     * or one already due. It then subtracts inventory stacks and drops fully covered ids. For
     * example, three due patches needing one seed each total 3; with 2 in the inventory the result
     * is 1.
     */
    public Map<Integer, Integer> getMissingItems() {
        Map<Integer, Integer> out = new HashMap<>();
        long currentEpoch = Instant.now().getEpochSecond();

        for (FarmPatch farmPatch : FarmPatch.runOrder()) {
            if (!isPatchEnabled(farmPatch)) {
                continue;
            }

            FarmingPatchConfig patchConfig = getPatchSettings(farmPatch);
            PatchLocation patchLocation = patchSource.getPatchLocations().get(farmPatch);

            for (FarmingPatch plant : patchLocation.getPatches()) {
                if (!hasSeedType(plant)) {
                    continue;
                }

                PatchPrediction prediction = getPlantSchedule(plant);
                if ((prediction != null) && (compare(prediction.getDoneEstimate(), currentEpoch) > 0)) {
                    continue;
                }

                Seed seed = patchConfig.getSeedFor(plant);

                if (seed == null) {
                    continue;
                }

                if (seed == Seed.DEFAULT) {
                    seed = getDefaultSeedType(plant.getType());

                    if (seed == null) {
                        continue;
                    }
                }

                out.put(seed.getItemId(), out.getOrDefault(seed.getItemId(), 0) + seed.getAmount());
            }
        }

        for (Item item : Inventory.getAll()) {
            if (!out.containsKey(item.getId())) {
                continue;
            }

            // A second stack of the same id is ignored once the first stack has already removed
            // its entry.
            int needed = out.get(item.getId()) - item.getQuantity();
            if (needed <= 0) {
                out.remove(item.getId());
                continue;
            }

            out.put(item.getId(), needed);
        }

        return out;
    }

    /**
     * Uses the active profile key, so predictions follow whichever profile is logged in.
     */
    public PatchPrediction getPlantSchedule(FarmingPatch plant) {
        return buildPlantSchedule(plant, configManager.getRSProfileKey());
    }

    /**
     * Gives null when no location is due or its region id has no FarmPatch.
     */
    public WorldPoint getCurrentPatchPoint() {
        PatchLocation patchLocation = getCurrentPatch();
        if (patchLocation == null) {
            return null;
        }

        FarmPatch farmPatch = FarmPatch.fromRegionId(patchLocation.getRegionId());
        if (farmPatch == null) {
            return null;
        }

        return farmPatch.getLocation();
    }

    /**
     * An unknown region counts as done. While the player is outside the radius, the location is
     * never done, so it stays selected during travel. Inside, it is done unless some applicable
     * plant with a seed type is unfinished and is either configured or not cleared.
     */
    public boolean isPatchDone(PatchLocation patchLocation) {
        FarmPatch farmPatch = FarmPatch.fromRegionId(patchLocation.getRegionId());
        if (farmPatch == null) {
            return true;
        }

        if (client.getLocalPlayer().distanceTo(farmPatch.getLocation()) > farmPatch.getRadius()) {
            return false;
        }

        FarmingPatchConfig settings = getPatchSettings(farmPatch);

        for (FarmingPatch plant : patchLocation.getPatches()) {
            if (!hasSeedType(plant)) {
                continue;
            }

            if (settings.isApplicable(plant) && !isDone(plant)) {
                if ((settings.getSeedFor(plant) != null) || !isClearedPatch(plant)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Starts from getNeededItems and subtracts the quantities of matching inventory and equipped
     * items. Only positive remainders are kept; for example, needing 2 compost buckets while
     * holding 1 leaves 1.
     */
    public Map<BucketKind, Integer> getShortfall() {
        Map<BucketKind, Integer> shortfall = new HashMap<>(getNeededItems());
        List<Item> items = new ArrayList<>();
        items.addAll(Inventory.getAll());
        items.addAll(Equipment.getAll());

        for (Item item : items) {
            if (item == null) {
                continue;
            }

            BucketKind bucketKind = BucketKind.fromItem(item);
            if (bucketKind == null) {
                continue;
            }

            if (shortfall.containsKey(bucketKind)) {
                shortfall.put(bucketKind, shortfall.get(bucketKind) - item.getQuantity());
            }
        }

        Map<BucketKind, Integer> out = new HashMap<>();

        for (Map.Entry<BucketKind, Integer> entry : shortfall.entrySet()) {
            if (entry.getValue() > 0) {
                out.put(entry.getKey(), entry.getValue());
            }
        }

        return out;
    }

    /**
     * Always asks for a dibber, secateurs and spade. A rake is added if any plant with its seed in
     * the inventory has weeds past stage 0, and plant cure if any plant is diseased. Compost is
     * counted per category, not per plant, among uncomposted non-passive seeded plants, so two
     * herb patches still add one.
     */
    private Map<BucketKind, Integer> getNeededItems() {
        Map<BucketKind, Integer> out = new HashMap<>();

        PatchLocation patchLocation = getCurrentPatch();
        if (patchLocation == null) {
            return out;
        }

        boolean rakeRequired = Arrays.stream(patchLocation.getPatches()).filter(p -> findSeedItem(p) != null)
                .anyMatch(p ->
                        (p.getState().getProduce() == Produce.WEEDS) && (p.getState().getStage() > 0));
        if (rakeRequired) {
            out.put(BucketKind.RAKE, 1);
        }

        out.put(BucketKind.SEED_DIBBER, 1);
        out.put(BucketKind.SECATEURS, 1);
        out.put(BucketKind.SPADE, 1);

        List<FarmingPatch> plants = Arrays.stream(patchLocation.getPatches()).filter(p -> !p.getType().isPassive())
                .filter(p -> !isTracked(p))
                .filter(this::hasSeedType)
                .collect(Collectors.toList());

        int totalPlants = (int) Arrays.stream(patchLocation.getPatches()).filter(p -> !p.getType().isPassive())
                .count();

        boolean needsPlantCure = Arrays.stream(patchLocation.getPatches())
                .anyMatch(p -> p.getState().getCropState() == CropState.DISEASED);
        if (needsPlantCure) {
            out.put(BucketKind.PLANT_CURE, 1);
        }

        FarmingPatchConfig patchState = getSettingsFor(patchLocation);

        // Flower compost uses its own kind and is counted before the lunar-spell return below, so
        // a lunar default compost still leaves flower compost on the list.
        if ((patchState.getFlower() != FlowerSupply.NOTHING) && (farmerConfig.compostTypeFlowers() != CompostType.LUNAR_SPELL)) {
            boolean needsFlowerCompost = plants.stream().anyMatch(p -> hasSeedType(p) && (p.getType() == PatchType.FLOWER));

            if (needsFlowerCompost) {
                out.compute(farmerConfig.compostTypeFlowers().getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        CompostType compostType = farmerConfig.compostType();

        if (compostType == CompostType.LUNAR_SPELL) {
            return out;
        }

        if (patchState.getFallbackAllotment() != AllotmentSupply.NOTHING) {
            boolean needsFirstAllotmentCompost = plants.stream().anyMatch(p -> hasSeedType(p)
                    && (p.getType() == PatchType.ALLOTMENT) && p.getName().contains(strings[43]));
            if (needsFirstAllotmentCompost) {
                out.compute(compostType.getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        if (patchState.getAllotment() != AllotmentSupply.NOTHING) {
            boolean needsSecondAllotmentCompost = plants.stream().anyMatch(p -> hasSeedType(p) && (p.getType() == PatchType.ALLOTMENT) && p.getName().contains(strings[42]));
            if (needsSecondAllotmentCompost) {
                out.compute(compostType.getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        if (patchState.getHerb() != HerbSeed.NOTHING) {
            boolean needsHerbCompost = plants.stream().anyMatch(p -> hasSeedType(p) && (p.getType() == PatchType.HERB));
            if (needsHerbCompost) {
                out.compute(compostType.getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        if (patchState.getSeaweed() != SeaweedSupply.NOTHING) {
            boolean needsFirstSeaweedCompost = plants.stream().anyMatch(p -> hasSeedType(p) && (p.getType() == PatchType.SEAWEED) && p.getName().contains(strings[41]));
            if (needsFirstSeaweedCompost) {
                out.compute(compostType.getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        if (patchState.getSeaweed() != SeaweedSupply.NOTHING) {
            boolean needsSecondSeaweedCompost = plants.stream().anyMatch(p -> hasSeedType(p) && (p.getType() == PatchType.SEAWEED) && p.getName().contains(strings[40]));
            if (needsSecondSeaweedCompost) {
                out.compute(compostType.getBucketKind(), (k, v) -> (v == null) ? 1 : v + 1);
            }
        }

        // A single bottomless bucket replaces the default compost kind's entry. A flower compost
        // entry of a different kind stays.
        if (farmerConfig.bottomless()) {
            out.put(BucketKind.BOTTOMLESS_BUCKET, 1);
            out.remove(compostType.getBucketKind());
        }

        return out;
    }

    /**
     * A plant counts as tracked once any compost has been recorded for it.
     */
    public boolean isTracked(FarmingPatch plant) {
        return compostTracker.getCompost(plant) != null;
    }

    /**
     * Recomputes every group, not just the one asked for, before reading its status.
     */
    public PatchState refreshStatus(PatchConfig patchConfig) {
        updateStatuses();
        return getStatus(patchConfig);
    }

    /**
     * Entry order fixes the indices used throughout the class. decodeHashed and decodeDes leave
     * null in a slot when they fail.
     */
    private static String[] loadStrings() {
        String[] table = new String[48];
        table[0] = decodeDes("", "");
        table[1] = decodeXor("", "");
        table[2] = decodeHashed("", "");
        table[3] = decodeXor("", "");
        table[4] = decodeXor("", "");
        table[5] = decodeDes("", "");
        table[6] = decodeXor("", "");
        table[7] = decodeHashed("", "");
        table[8] = decodeHashed("", "");
        table[9] = decodeDes("", "");
        table[10] = decodeXor("", "");
        table[11] = decodeDes("", "");
        table[12] = decodeDes("", "");
        table[13] = decodeXor("", "");
        table[14] = decodeXor("", "");
        table[15] = decodeDes("", "");
        table[16] = decodeXor("", "");
        table[17] = decodeXor("", "");
        table[18] = decodeXor("", "");
        table[19] = decodeXor("", "");
        table[20] = decodeDes("", "");
        table[21] = decodeXor("", "");
        table[22] = decodeHashed("", "");
        table[23] = decodeHashed("", "");
        table[24] = decodeXor("", "");
        table[25] = decodeXor("", "");
        table[26] = decodeHashed("", "");
        table[27] = decodeHashed("", "");
        table[28] = decodeDes("", "");
        table[29] = decodeXor("", "");
        table[30] = decodeDes("", "");
        table[31] = decodeHashed("", "");
        table[32] = decodeHashed("", "");
        table[33] = decodeXor("", "");
        table[34] = decodeDes("", "");
        table[35] = decodeDes("", "");
        table[36] = decodeXor("", "");
        table[37] = decodeXor("", "");
        table[38] = decodeXor("", "");
        table[39] = decodeDes("", "");
        table[40] = decodeXor("", "");
        table[41] = decodeXor("", "");
        table[42] = decodeXor("", "");
        table[43] = decodeHashed("", "");
        table[44] = decodeXor("", "");
        table[45] = decodeDes("", "");
        table[46] = decodeDes("", "");
        table[47] = decodeXor("", "");
        return table;
    }

    /**
     * Base64-decodes the input, reads it as UTF-8, then XORs each character with the key cycled by
     * position; for example, with a 3-character key the fifth character uses key index 1.
     * Exceptions are not caught here.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    /**
     * Uses the digest of the key bytes as the cipher key and decrypts the Base64-decoded input.
     * Any exception is printed and null is returned.
     */
    private static String decodeHashed(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * DES keys are 8 bytes, so the key digest is cut to its first 8 bytes. As with decodeHashed,
     * failures print a stack trace and return null.
     */
    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
