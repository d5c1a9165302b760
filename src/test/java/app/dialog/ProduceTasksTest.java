/*
 * Runs three produce tasks taken straight from the plug-in's injector, each after placing the
 * player and loading SquireFarmer, and inspects the action log the Client keeps. Between calls the
 * tests change a setting, the player's animation, ground items or the inventory, and check whether
 * run acts (returns true and logs interactions) or declines with no actions. clearActions empties
 * the log between phases so each assertion sees only its own phase.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.farmer.SquireFarmer;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The produce tasks, each built by the loaded plug-in's injector and run directly (PatchTasks sleep off the farm run). */
class ProduceTasksTest {
    private final Client client = new Client();
    private final PluginLoader loader = new PluginLoader(client);

    @AfterEach
    void stop() {
        loader.stop();
    }

    /**
     * The player is placed before the plug-in loads, so the injected task sees that position; each
     * test loads once, and AfterEach stops the loader.
     */
    private <T> T task(Class<T> type, WorldPoint at) {
        client.setLocalPlayer(new Player("Farmer", at));
        loader.load(SquireFarmer.class);
        return loader.getInjector().getInstance(type);
    }

    @Test
    void picksUpSeaweedSporesOnlyInTheUnderwaterPatchRegion() {
        WorldPoint underwater = new WorldPoint(3733, 10270, 1);
        // Confirms that the chosen point lies in the underwater patch region, so the later checks
        // depend only on where the spore lies.
        assertEquals(FarmPatch.FOSSIL_ISLAND_UNDERWATER.getRegionId(), underwater.getRegionID());
        PickSeaweedSporeTask task = task(PickSeaweedSporeTask.class, underwater);
        TileItem spore = client.addTileItem(new TileItem(21490, "Seaweed spore", 1, new WorldPoint(3736, 10272, 1)));

        // the setting off: nothing
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());

        // The setting key is the place's name followed by "Spores"; with it on, the nearby spore
        // is picked up.
        loader.getConfigManager().setConfiguration("squirefarmer", "fossil_island_underwaterSpores", true);
        assertTrue(task.run());
        assertEquals(1, client.getActions().size());
        assertTrue(client.getActions().get(0).startsWith("interact "));
        // Only the start and end of the action string are checked; the action text in the middle
        // is not.
        assertTrue(client.getActions().get(0).endsWith(" on " + spore.describe()));

        // the nearest spore lies outside the region: ignored
        client.removeTileItem(spore);
        // A region is 64 tiles wide: 3711 >> 6 is 57 while 3733 >> 6 is 58, so this spore lies in
        // the next region west.
        client.addTileItem(new TileItem(21490, "Seaweed spore", 1, new WorldPoint(3711, 10270, 1)));
        client.clearActions();
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());
    }

    @Test
    void cleansABatchOfProduceWhileThePlayerIsIdle() {
        CleanProduceTask task = task(CleanProduceTask.class, new WorldPoint(3056, 3309, 0));
        // The task starts out asleep; calling run directly bypasses that, since sleeping only
        // matters to the TaskManager loop.
        assertTrue(task.sleeping());
        List<Item> inventory = new ArrayList<>();
        inventory.add(new Item(2309, "Bread").actions("Eat", "Drop"));
        for (int i = 0; i < 12; i++) {
            // the cleaning action is hidden (XOR: ""): a grimy herb offering it
            inventory.add(new Item(199, "Grimy guam leaf").actions("", "Drop"));
        }
        client.setInventory(inventory.toArray(new Item[0]));

        // Any animation other than -1 counts as busy, so nothing is cleaned during it.
        client.getLocalPlayer().setAnimation(5000);
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());

        client.getLocalPlayer().setAnimation(-1);
        assertTrue(task.run());
        // a batch, not the whole inventory; the interaction's action is hidden (DES: null)
        assertEquals(8, client.getActions().size());
        assertTrue(client.getActions().stream().allMatch("interact null on item Grimy guam leaf(199)"::equals));

        // Bread alone offers no cleaning action, so the task declines.
        client.setInventory(new Item(2309, "Bread").actions("Eat", "Drop"));
        client.clearActions();
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());
    }

    @Test
    void picksUpLimpwurtRootsWhileTheInventoryHasRoom() {
        PickUpProduceTask task = task(PickUpProduceTask.class, new WorldPoint(3056, 3309, 0));
        assertFalse(task.run());
        TileItem root = client.addTileItem(new TileItem(225, "Limpwurt root", 1, new WorldPoint(3057, 3310, 0)));
        // The logs lie closer to the player than the root but are not limpwurt, so they are left
        // alone.
        client.addTileItem(new TileItem(1511, "Logs", 1, new WorldPoint(3056, 3310, 0)));

        // its pick-up action is hidden (null)
        assertTrue(task.run());
        assertEquals(List.of("interact null on " + root.describe()), client.getActions());

        // Twenty-eight items fill the inventory, so the task declines even though a root is still
        // on the ground.
        Item[] full = new Item[28];
        for (int i = 0; i < full.length; i++) {
            full[i] = new Item(1511, "Logs");
        }
        client.setInventory(full);
        client.clearActions();
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());
    }
}
