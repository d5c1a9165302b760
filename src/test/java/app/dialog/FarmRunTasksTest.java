/*
 * Runs the farm-patch stage on the Fossil Island underwater place with a test client. Setup writes
 * the place's enabled flag, its seaweed supply and the stage flag into the config before loading
 * the plugin, then takes the planner from the injector. The first test ticks once and checks the
 * stage, the chosen place and plant, and the walk action. The second sets the patch varbit to each
 * crop state and calls the matching task's handleTarget on the current plant. The last checks that
 * the missing-seed count falls as spores are carried and then withdrawn from an open bank.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.farmer.SquireFarmer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The farm-patch run on the one place its hidden config keys let it reach: the underwater seaweed patches of Fossil
 * Island. Every other place holds an allotment (FarmingPatchConfig picks an allotment's setting by its name containing
 * a hidden text that is null: contains(null) throws) or a herb / flower / grape patch, whose setting shares the key of
 * the place's "enabled" flag, so an enabled place never has one.
 */
class FarmRunTasksTest {
    private static final FarmPatch UNDERWATER = FarmPatch.FOSSIL_ISLAND_UNDERWATER;
    /**
     * Spore item id, used for inventory and bank items and as the key in the planner's
     * missing-items map.
     */
    private static final int SPORE = 21490;

    private final Client client = new Client();
    private PluginLoader loader;
    private SquireFarmer farmer;
    private PatchPlanner planner;

    @BeforeEach
    void load() {
        // The player starts away from the underwater place, so the first tick has to walk there.
        client.setLocalPlayer(new Player("Farmer", new WorldPoint(3222, 3218, 0)));
        loader = new PluginLoader(client);
        ConfigManager configManager = loader.getConfigManager();
        // Per-patch config keys are built from the enum name in lower case.
        String place = UNDERWATER.name().toLowerCase();
        // per-patch settings: group "" (XOR); "enabled" has a null hidden key (place + "null"), seaweed a XOR one
        configManager.setConfiguration("", place + null, true);
        configManager.setConfiguration("", place, SeaweedSupply.GIANT_SEAWEED);
        // SquireFarmer.isStageEnabled: group is a null hidden string, key the place's name
        configManager.setConfiguration(null, place, true);
        // load returns the plugin instance, which is kept to read its current stage.
        farmer = loader.load(SquireFarmer.class);
        planner = loader.getInjector().getInstance(PatchPlanner.class);
    }

    @AfterEach
    void stop() {
        loader.stop();
    }

    @Test
    void runPicksTheDuePlaceAndPlantThenWalksThere() {
        client.setInventory(new Item(SPORE, "Seaweed spore", 2).stackable(true));
        LocationIndex world = loader.getInjector().getInstance(LocationIndex.class);
        PatchLocation underwater = world.getPatchLocations().get(UNDERWATER);
        // the north patch grows, composted: done; the south one is overgrown
        client.setVarbit(4771, 5);
        loader.getInjector().getInstance(CompostTracker.class).setCompost(underwater.getPatches()[0], CompostType.COMPOST);

        // One tick chooses the stage, the place and the plant and issues the walk.
        loader.tick();

        assertEquals(FarmerActivity.FARM_PATCHES, farmer.getCurrentStage());
        assertSame(underwater, planner.getCurrentPatch());
        assertSame(underwater.getPatches()[1], planner.getCurrentPlant());
        // The supplier builds the failure message only when it is needed, listing every recorded
        // action.
        assertTrue(client.getActions().contains("walk to " + UNDERWATER.getLocation()), client.getActions()::toString);
    }

    @Test
    void cropTasksReachTheCurrentPlantsPatchObject() throws Exception {
        client.setInventory(new Item(SPORE, "Seaweed spore", 2).stackable(true));
        // The player stands at the place so the tasks work on nearby objects.
        client.getLocalPlayer().setWorldLocation(UNDERWATER.getLocation());
        // ClearDeadCropTask's private static ACTION is read by reflection, so the patch object can
        // offer exactly that action and the expected text can be built from it.
        Field clearField = ClearDeadCropTask.class.getDeclaredField("ACTION");
        clearField.setAccessible(true);
        String clearAction = (String) clearField.get(null);
        // "" is what the patch-object and harvest hidden actions yield (XOR)
        TileObject patch = client.addTileObject(new TileObject(30500, "Seaweed patch", new WorldPoint(3730, 10275, 1),
                "", clearAction).varbit(4771));
        RakePatchTask rake = loader.getInjector().getInstance(RakePatchTask.class);
        ClearDeadCropTask clear = loader.getInjector().getInstance(ClearDeadCropTask.class);
        HarvestTask harvest = loader.getInjector().getInstance(HarvestTask.class);

        FarmingPatch plant = planner.getCurrentPlant();
        // With no patch varbit set, the current plant is North and shows weeds.
        assertEquals(Produce.WEEDS, plant.getState().getProduce());
        // run() stops in PatchPlanner.isPatchReachable: it looks for an NPC by a hidden name (null): none -> false,
        // one -> contains(null) throws. So the tasks' handleTarget is called directly.
        assertFalse(rake.run());
        client.addNpc(new NPC(7757, "Fish shoal", new WorldPoint(3735, 10272, 1)));
        assertThrows(NullPointerException.class, rake::run);
        // raking matches the menu action against its hidden action, which is null: RAKE_ACTION.equals throws
        assertThrows(NullPointerException.class, () -> rake.handleTarget(plant));

        // Value 14 reads as DEAD; the plant stays current, so clearing targets the same object.
        client.setVarbit(4771, 14);
        assertSame(plant, planner.getCurrentPlant());
        assertEquals(CropState.DEAD, plant.getState().getCropState());
        // Actions are cleared before each step so the list holds only that step's actions.
        client.clearActions();
        assertTrue(clear.handleTarget(plant));
        assertEquals(List.of("interact " + Client.quote(clearAction) + " on " + patch.describe()), client.getActions());

        // Value 8 reads as HARVESTABLE.
        client.setVarbit(4771, 8);
        assertSame(plant, planner.getCurrentPlant());
        assertEquals(CropState.HARVESTABLE, plant.getState().getCropState());
        client.clearActions();
        assertTrue(harvest.handleTarget(plant));
        assertEquals(List.of("interact \"\" on " + patch.describe()), client.getActions());
        // no room for the produce: gives up
        client.setInventory(Collections.nCopies(28, new Item(1511, "Logs")).toArray(new Item[0]));
        client.clearActions();
        assertFalse(harvest.handleTarget(plant));
        assertEquals(List.of(), client.getActions());
    }

    @Test
    void seedBankingWithdrawsTheMissingSeeds() {
        // one spore a seaweed patch, two patches; carried spores count against it
        assertEquals(Map.of(SPORE, 2), planner.getMissingItems());
        client.setInventory(new Item(SPORE, "Seaweed spore", 1).stackable(true));
        assertEquals(Map.of(SPORE, 1), planner.getMissingItems());

        // The bank holds a stack of ten spores; the recorded withdraw asks for all ten.
        client.setBank(new Item(SPORE, "Seaweed spore", 10).stackable(true));
        client.setBankOpen(true);
        loader.tick();

        // Banking happens while the stage is still FARM_PATCHES.
        assertEquals(FarmerActivity.FARM_PATCHES, farmer.getCurrentStage());
        assertTrue(client.getActions().stream().anyMatch(a -> a.startsWith("bank withdraw item Seaweed spore(21490) x10 ITEM")),
                client.getActions()::toString);
        assertEquals(Map.of(), planner.getMissingItems());
    }
}
