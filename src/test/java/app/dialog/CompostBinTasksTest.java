/*
 * Tests the compost-bin tasks against a test client. Each test places the player at the Falador
 * farm, adds a bin object and turns on the potion and volcanic-ash options. It then loads the
 * plugin and takes the bin patch from the plugin's own location index. The first test sets the bin
 * varbit to one value after another and checks which tasks accept each state, both before and
 * after the compost settings change. The second calls each task's act on the bin object and
 * compares the recorded client actions. The loader is stopped after every test.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.farmer.SquireFarmer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompostBinTasksTest {
    /**
     * Player start point and the place whose patches the bin is looked up in.
     */
    private static final WorldPoint FALADOR = FarmPatch.FALADOR.getLocation();

    /**
     * JUnit builds a new instance for every test method, so the client's varbits, inventory and
     * recorded actions never carry over between tests.
     */
    private final Client client = new Client();
    private final PluginLoader loader = new PluginLoader(client);
    private FarmingPatch bin;
    private TileObject binObject;

    @BeforeEach
    void load() {
        client.setLocalPlayer(new Player("Farmer", FALADOR));
        // The bin object is added before load near the Falador place, so findCompostBin can see
        // it; every act call below is recorded against this object.
        binObject = client.addTileObject(new TileObject(7836, "Compost Bin", new WorldPoint(3056, 3312, 0)));
        // These options are set before load so the plugin starts with potion and ash enabled; the
        // first test turns both off again later.
        loader.getConfigManager().setConfiguration("squirefarmer", "applyCompostPotion", true);
        loader.getConfigManager().setConfiguration("squirefarmer", "applyVolcanicAsh", true);
        loader.load(SquireFarmer.class);
        // The bin comes from the plugin's own index, so it is the same patch instance the tasks
        // check in accepts.
        bin = get(LocationIndex.class).getPatchLocations().get(FarmPatch.FALADOR).findCompostBin();
    }

    @AfterEach
    void stop() {
        loader.stop();
    }

    /**
     * Returns the instance bound in the plugin's injector, so tests see the same shared state as
     * the tasks.
     */
    private <T> T get(Class<T> type) {
        return loader.getInjector().getInstance(type);
    }

    @Test
    void eachTaskAcceptsTheBinStateItHandles() {
        // The six tasks are checked together: for each bin value the expected set holds the simple
        // class names of every task whose accepts returns true.
        List<CompostBinTask> tasks = List.of(get(FillCompostBin.class), get(CompostBinPotionTask.class),
                get(VolcanicAshTask.class), get(OpenCompostBin.class), get(HarvestCompostBin.class),
                get(GetCompostBuckets.class));
        // bin varbit value -> the tasks accepting it (compost config: COMPOST)
        Map<Integer, Set<String>> expected = Map.of(
                0, Set.of("FillCompostBin"), // empty
                5, Set.of("FillCompostBin"), // filling
                31, Set.of(), // rotting
                94, Set.of("OpenCompostBin"), // rotted
                16, Set.of("CompostBinPotionTask", "HarvestCompostBin", "GetCompostBuckets"), // compost to take
                48, Set.of("VolcanicAshTask"), // supercompost to take
                176, Set.of(), // ultracompost to take
                70, Set.of()); // a value the bin table does not know: no state
        // The same client is changed before every check, so accepts reads the bin state fresh each
        // time; the message names the value that failed.
        expected.forEach((value, accepting) -> {
            client.setVarbit(4775, value);
            assertEquals(accepting, tasks.stream().filter(t -> t.accepts(bin))
                    .map(t -> t.getClass().getSimpleName()).collect(Collectors.toSet()), "bin value " + value);
        });
        // With super compost as the configured kind and both extras off, value 48 goes to
        // harvesting and fetching buckets instead of the ash task, and value 16 is accepted by
        // none.
        loader.getConfigManager().setConfiguration("squirefarmer", "compostType", CompostType.SUPER_COMPOST);
        loader.getConfigManager().setConfiguration("squirefarmer", "applyVolcanicAsh", false);
        loader.getConfigManager().setConfiguration("squirefarmer", "applyCompostPotion", false);
        client.setVarbit(4775, 48);
        assertEquals(Set.of("HarvestCompostBin", "GetCompostBuckets"), tasks.stream().filter(t -> t.accepts(bin))
                .map(t -> t.getClass().getSimpleName()).collect(Collectors.toSet()));
        client.setVarbit(4775, 16);
        assertTrue(tasks.stream().noneMatch(t -> t.accepts(bin)));
    }

    @Test
    void eachTaskActsOnTheBin() {
        // Every action recorded on the bin ends with this suffix, built from the object's own
        // describe text.
        String onBin = " on " + binObject.describe();
        // The NPC is added so GetCompostBuckets has someone to interact with; the last expected
        // action is against it.
        NPC leprechaun = client.addNpc(new NPC(0, "", new WorldPoint(3058, 3309, 0), ""));
        FillCompostBin fill = get(FillCompostBin.class);
        client.setInventory(new Item(6055, "Weeds"));
        // One weeds item: fill returns false and records no action.
        assertFalse(fill.act(binObject)); // waits for a full inventory
        Item[] weeds = new Item[28];
        Arrays.fill(weeds, new Item(6055, "Weeds"));
        client.setInventory(weeds);
        // Twenty-eight weeds fill every slot, so fill now uses them on the bin.
        assertTrue(fill.act(binObject));

        assertTrue(get(OpenCompostBin.class).act(binObject)); // its action text is hidden (null)

        HarvestCompostBin harvest = get(HarvestCompostBin.class);
        GetCompostBuckets buckets = get(GetCompostBuckets.class);
        // With a bucket carried, the buckets task declines and harvest uses the bucket on the bin.
        // With an empty inventory the roles swap, and the buckets task interacts with the NPC
        // instead.
        client.setInventory(new Item(1925, "Bucket"));
        assertFalse(buckets.act(binObject));
        assertTrue(harvest.act(binObject));
        client.setInventory();
        assertFalse(harvest.act(binObject));
        assertTrue(buckets.act(binObject));
        // The list is in call order, and the declined calls added nothing to it.
        assertEquals(List.of("use item Weeds(6055)" + onBin, "interact null" + onBin, "use item Bucket(1925)" + onBin,
                "interact \"\" on " + leprechaun.describe()), client.getActions());

        // without the item they do nothing; with it they stop at a hidden name (null): the potion's, the big bin's
        assertFalse(get(CompostBinPotionTask.class).act(binObject));
        assertFalse(get(VolcanicAshTask.class).act(binObject));
        // The ash is one stackable item of 25, so it takes a single slot.
        client.setInventory(new Item(6470, "Compost potion(4)"), new Item(21622, "Volcanic ash", 25).stackable(true));
        assertThrows(NullPointerException.class, () -> get(CompostBinPotionTask.class).act(binObject));
        assertThrows(NullPointerException.class, () -> get(VolcanicAshTask.class).act(binObject));

        // run() picks the current place first: one with a bin has allotments, whose hidden name marker stops it
        loader.getConfigManager().setConfiguration("", "faladornull", true);
        assertThrows(NullPointerException.class, fill::run);
    }
}
