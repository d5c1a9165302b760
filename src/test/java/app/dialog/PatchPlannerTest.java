/*
 * Drives PatchPlanner inside a loaded SquireFarmer. Each test puts the player at the Farming
 * Guild, loads the plug-in through PluginLoader and takes the planner from the same injector, so
 * the planner, the farmer and configManager share one config store under PROFILE. Game ticks turn
 * varbits into stored records, and computeNextCycleTime and buildPlantSchedule are checked against
 * those records or their absence. The loader is stopped after each test so no plug-in state
 * reaches the next one.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.farmer.SquireFarmer;

import java.time.Instant;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PatchPlannerTest {
    /**
     * The profile the plug-in writes its records under; the tests read and write with this same
     * name.
     */
    private static final String PROFILE = "rsprofile.test";

    private final Client client = new Client();
    private PluginLoader loader;
    private SquireFarmer farmer;
    private PatchPlanner planner;
    private ConfigManager configManager;

    @BeforeEach
    void load() {
        // The player stands at the guild before loading, so the position recorded on the first
        // tick has the guild's patches nearby.
        client.setLocalPlayer(new Player("Farmer", FarmPatch.FARMING_GUILD.getLocation()));
        loader = new PluginLoader(client);
        configManager = loader.getConfigManager();
        farmer = loader.load(SquireFarmer.class);
        planner = loader.getInjector().getInstance(PatchPlanner.class);
    }

    @AfterEach
    void stop() {
        loader.stop();
    }

    @Test
    void refreshRecordsEachNearbyPatchThenStopsAtTheHiddenSeparator() {
        // no record yet: every status is unknown
        assertEquals(PatchState.UNKNOWN, planner.refreshStatus(PatchConfig.HERB));
        // These varbits are set before any tick, so the tracker update on the second tick sees
        // them.
        client.setVarbit(4775, 10); // the guild's herb patch: guam, harvestable
        client.setVarbit(4772, 240); // the guild's bush patch: a value no bush state has
        long before = Instant.now().getEpochSecond();

        loader.tick(); // records the player's position
        loader.tick(); // trackers update

        // records: group "" (XOR), the patch key region + varbit, value varbit value + epoch (blank separator)
        String herb = configManager.getConfiguration("", PROFILE, "49224775");
        // The record is the varbit value followed directly by epoch seconds: "10" then a time no
        // earlier than the one taken before the ticks.
        assertTrue(herb.startsWith("10"), herb);
        assertTrue(Long.parseLong(herb.substring(2)) >= before, herb);
        assertTrue(configManager.getConfiguration("", PROFILE, "49224773").startsWith("0")); // the guild's north allotment: weeds
        // No record is written for the bush varbit, because 240 maps to no bush state.
        assertNull(configManager.getConfiguration("", PROFILE, "49224772"));
        assertNull(configManager.getConfiguration("", PROFILE, "120834775")); // Falador is not nearby
        // the auto-weed varbit (5557) is kept under the XOR group and a null hidden key
        assertEquals("0", configManager.getConfiguration("", PROFILE, "null"));
        // updating the statuses reads each record back and splits it on a hidden separator that is null:
        // split(null) throws, so neither refreshPatches nor SquireFarmer.isStageComplete gets past it
        assertThrows(NullPointerException.class, () -> planner.refreshPatches(FarmPatch.FARMING_GUILD.getLocation(), 5));
        assertThrows(NullPointerException.class, () -> farmer.isStageComplete(FarmerActivity.FARM_PATCHES));
    }

    @Test
    void nextCycleTimeAlignsToTheGrowthCycleAndTheStoredOffset() {
        // hl = 10 minutes: cycles of 600 s
        assertEquals(600L, planner.computeNextCycleTime(10, 0, 1000L, PROFILE));
        // Each extra cycle adds 600 s: 600 + 2 × 600 = 1800.
        assertEquals(1800L, planner.computeNextCycleTime(10, 2, 1000L, PROFILE));
        // the stored offset (null group and key) only counts from the cycle length or 40 minutes up; the
        // minute offset is read from group "" and a null key
        configManager.setConfiguration("", PROFILE, "null", 7);
        configManager.setConfiguration(null, PROFILE, "null", 5);
        // A stored offset of 5 is below the 10-minute cycle length, so it is ignored and the
        // minute offset of 7 has no effect: the result stays 600.
        assertEquals(600L, planner.computeNextCycleTime(10, 0, 1000L, PROFILE));
        configManager.setConfiguration(null, PROFILE, "null", 10);
        // With the stored offset at 10 the minute offset counts, and the boundary moves from 600
        // to 780 s.
        assertEquals(780L, planner.computeNextCycleTime(10, 0, 1000L, PROFILE));
        // One more cycle adds exactly 600 s to the shifted boundary: 780 + 600 = 1380.
        assertEquals(1380L, planner.computeNextCycleTime(10, 1, 1000L, PROFILE));
    }

    @Test
    void plantScheduleNeedsAStoredRecord() {
        // Index 3 of the guild's patches is the herb patch whose record the later lines store
        // under herb.getKey().
        FarmingPatch herb = loader.getInjector().getInstance(LocationIndex.class)
                .getFarmingGuild().getPatches()[3];
        // With no stored record, the built schedule and the cached one are both null.
        assertNull(planner.buildPlantSchedule(herb, PROFILE));
        assertNull(planner.getPlantSchedule(herb));
        // a stored record is split on the hidden separator (null)
        configManager.setConfiguration("", PROFILE, herb.getKey(), "10" + 1000L);
        assertThrows(NullPointerException.class, () -> planner.buildPlantSchedule(herb, PROFILE));
        // The record exists only under PROFILE, so another profile finds none and gets null.
        assertNull(planner.buildPlantSchedule(herb, "other.profile"));
    }
}
