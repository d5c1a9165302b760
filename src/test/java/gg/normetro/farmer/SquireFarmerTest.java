/*
 * Loads SquireFarmer through a PluginLoader wrapped around a test Client and drives it tick by
 * tick. It checks what the plug-in registers and removes, which stage and task it picks, and what
 * reaches the client's action log. Each test shapes the world and config with loadOnBirdhouseWorld
 * and enableFarmRun, then loads, ticks and asserts. JUnit makes a new instance per test, so client
 * and loader are never shared between tests.
 */
package gg.normetro.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dialog.FarmPatch;
import app.dialog.FarmerActivity;
import app.dialog.NpcDialogTracker;
import app.dialog.PatchOverlay;
import app.dialog.PatchPlanner;
import app.dialog.SeaweedSupply;

import gg.normetro.farmer.overlay.StateOverlayPanel;

import java.lang.reflect.Method;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginLoader;
import net.runelite.client.ui.overlay.Overlay;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SquireFarmerTest {
    private final Client client = new Client();
    private final PluginLoader loader = new PluginLoader(client);

    @AfterEach
    void stop() {
        // This also runs after a test that has already stopped the loader, as the first test does,
        // so stop() is called twice there.
        loader.stop();
    }

    /** Fossil Island by the meadow's south space; all four spaces empty (varps 0), a bank chest close by. */
    private SquireFarmer loadOnBirdhouseWorld(boolean birdhouses) {
        // The player stands two tiles east of the space and two tiles west of the bank chest, one
        // tile off each in y, on plane 0.
        client.setLocalPlayer(new Player("Farmer", new WorldPoint(3681, 3816, 0)));
        client.addTileObject(new TileObject(30566, "Space", new WorldPoint(3679, 3815, 0), "Build"));
        client.addTileObject(new TileObject(31427, "Bank chest", new WorldPoint(3683, 3817, 0), "Bank"));
        client.setBank(new Item(1511, "Logs", 20));
        // Run starts on, so the task that turns run on has nothing to log; forceStopEndsTheRun
        // switches it off after load to expose any task still acting.
        client.setRunEnabled(true);
        loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", birdhouses);
        // Returns the plug-in already started: its overlays and subscribers are checked right
        // after this call.
        return loader.load(SquireFarmer.class);
    }

    /** Enables the farm-patch run at the underwater patches under the keys the code reads (hidden parts: "", null). */
    private void enableFarmRun() {
        ConfigManager configManager = loader.getConfigManager();
        String place = FarmPatch.FOSSIL_ISLAND_UNDERWATER.name().toLowerCase();
        configManager.setConfiguration("", place + null, true);
        // The seaweed choice is stored as the enum constant here; OverlaysTest writes the same
        // entry as the text GIANT_SEAWEED.
        configManager.setConfiguration("", place, SeaweedSupply.GIANT_SEAWEED);
        configManager.setConfiguration(null, place, true);
    }

    @Test
    void startRegistersTrackersAndOverlaysAndStopRemovesThem() {
        SquireFarmer farmer = loadOnBirdhouseWorld(false);
        EventBus bus = loader.getEventBus();
        List<Overlay> overlays = loader.getOverlayManager().getOverlays();

        assertEquals(List.of(PatchOverlay.class, StateOverlayPanel.class), overlays.stream().map(Object::getClass).toList());
        // BirdhouseState and CompostTracker are registered too, but have no @Subscribe methods: nothing to see
        List<Object> subscribers = List.of(loader.getInjector().getInstance(PatchPlanner.class), overlays.get(0),
                loader.getInjector().getInstance(NpcDialogTracker.class), farmer.getManager());
        // The simple class name is the failure message, naming the subscriber that failed the
        // check.
        subscribers.forEach(s -> assertTrue(bus.isRegistered(s), s.getClass().getSimpleName()));

        loader.stop();

        assertTrue(loader.getOverlayManager().getOverlays().isEmpty());
        subscribers.forEach(s -> assertFalse(bus.isRegistered(s), s.getClass().getSimpleName()));
        // Stopping also empties the manager's task list, not only its bus registration.
        assertTrue(farmer.getManager().getTasks().isEmpty());
    }

    @Test
    void tickRunsTheBlockingBirdhouseBankingAsCurrentTask() {
        SquireFarmer farmer = loadOnBirdhouseWorld(true);
        // Drops what was logged while loading, so only this tick's clicks are compared.
        client.clearActions();
        loader.tick();

        assertEquals("Banking for birdhouse stuff", farmer.getManager().getCurrentTask().toString());
        // blocking: the lower birdhouse tasks (setting up, walking) did not run after it
        assertEquals(List.of("bank open via object Bank chest(31427) at (3683, 3817, 0)"), client.getActions());
    }

    @Test
    void birdhouseStageChosenOnTheFirstTickWhenEnabledAndASpaceNeedsHandling() {
        // the farm-patch run is due too: the birdhouse run comes first, as the spaces are read at the start
        enableFarmRun();
        // enableFarmRun only writes config, so it can run before the plug-in is loaded.
        SquireFarmer farmer = loadOnBirdhouseWorld(true);
        loader.tick();

        assertEquals(FarmerActivity.BIRDHOUSE, farmer.getCurrentStage());
    }

    @Test
    void noStageWhenNothingEnabledAndStageDroppedOnceNoSpaceNeedsHandling() throws Exception {
        SquireFarmer farmer = loadOnBirdhouseWorld(false);
        loader.tick();
        loader.tick();

        // isStageEnabled is private, so it is reached by reflection; renaming it or changing its
        // parameter makes this test fail with NoSuchMethodException.
        Method enabled = SquireFarmer.class.getDeclaredMethod("isStageEnabled", FarmerActivity.class);
        enabled.setAccessible(true);
        assertEquals(false, enabled.invoke(farmer, FarmerActivity.BIRDHOUSE));
        // the farm-patch settings are read from a hidden group (null at run time): unset on a fresh profile
        assertEquals(false, enabled.invoke(farmer, FarmerActivity.FARM_PATCHES));
        assertNull(farmer.getCurrentStage());
        assertFalse(farmer.hasEnabledStage());

        loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", true);
        // No tick lies between the config change and this check: the stage must follow the switch
        // at once.
        assertEquals(FarmerActivity.BIRDHOUSE, farmer.getCurrentStage());

        // all four spaces seeded just now: none needs handling for 50 minutes
        for (int varp = 1626; varp <= 1629; varp++) {
            client.setVarp(varp, 3);
        }
        // Dropping the stage, by contrast, is expected only after a tick has run with these varps.
        loader.tick();
        assertNull(farmer.getCurrentStage());
    }

    @Test
    void forceStopEndsTheRun() {
        // the farm-patch run, the bank open and holding no seaweed spores: SeedBankingTask stops the run
        enableFarmRun();
        SquireFarmer farmer = loadOnBirdhouseWorld(false);
        client.setRunEnabled(false);
        client.setBankOpen(true);

        // Cleared after load and before ticking, so the empty log below covers only the two ticks.
        client.clearActions();
        loader.tick();
        // A second tick shows that nothing starts up again once the run has stopped.
        loader.tick();

        // stopped: no task acted afterwards (RunToggleTask would turn run on), and none is current
        assertEquals(List.of(), client.getActions());
        assertTrue(farmer.getManager().getTasks().isEmpty());
        assertNull(farmer.getManager().getCurrentTask());
        assertFalse(loader.getEventBus().isRegistered(farmer.getManager()));
    }
}
