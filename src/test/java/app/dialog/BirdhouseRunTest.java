/*
 * Drives the birdhouse tasks of SquireFarmer through the test client and PluginLoader. Each test
 * places the player, sets the four space varps, the inventory and the bank, loads the plug-in,
 * runs game ticks, then checks the logged action strings and BirdhouseState. Seeding times are
 * kept in the RS profile as the varp value, a colon and epoch seconds, one key per space. Loaders
 * are stopped after each test, so tasks from one test never tick into the next.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.farmer.SquireFarmer;

import java.time.Instant;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;
import net.unethicalite.api.items.Inventory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The birdhouse run on a Fossil Island meadow: the player stands by the south space and a bank chest. */
class BirdhouseRunTest {
    /**
     * A group apart from the settings group squirefarmer, with one key per space named after its
     * BirdHouseSpace constant.
     */
    private static final String GROUP = "squirefarmerbirdhouse";
    /**
     * How the client writes the south space object in action strings; world() places it at
     * MEADOW_SOUTH's location.
     */
    private static final String SPACE = "object Space(30566) at (3679, 3815, 0)";

    private final Client client = new Client();
    private PluginLoader loader;
    private SquireFarmer farmer;

    @AfterEach
    void stop() {
        // spaceStatesFromVarpValues never calls world(), so loader stays null there.
        if (loader != null) {
            loader.stop();
        }
    }

    // Varps of MEADOW_SOUTH, MEADOW_NORTH, VALLEY_NORTH, VALLEY_SOUTH (0 empty, 1 built, 3 seeded)
    private void world(int south, int north, int valleyNorth, int valleySouth, Item... inventory) {
        client.setLocalPlayer(new Player("Farmer", new WorldPoint(3681, 3816, 0)));
        client.setRunEnabled(true);
        client.addTileObject(new TileObject(30566, "Space", BirdHouseSpace.MEADOW_SOUTH.getLocation()));
        client.addTileObject(new TileObject(31427, "Bank chest", new WorldPoint(3683, 3817, 0), "Bank"));
        client.setVarp(1627, south);
        client.setVarp(1626, north);
        client.setVarp(1628, valleyNorth);
        client.setVarp(1629, valleySouth);
        client.setInventory(inventory);
        // A new loader per world; birdhouses_enabled is set true afterwards, so tests that want
        // the tasks idle switch it off themselves.
        loader = new PluginLoader(client);
        loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", true);
    }

    private List<String> start(int ticks) {
        // Kept, so that tests can read its task manager and current task.
        farmer = loader.load(SquireFarmer.class);
        return ticks(ticks);
    }

    private List<String> ticks(int ticks) {
        // Cleared first, so only actions from these ticks are returned.
        client.clearActions();
        for (int i = 0; i < ticks; i++) {
            loader.tick();
        }
        return client.getActions();
    }

    private BirdhouseState state() {
        return loader.getInjector().getInstance(BirdhouseState.class);
    }

    private static Item[] tools(Item... more) {
        // A chisel, a hammer and ten stackable barley seeds come first, then the extra items;
        // tools(logs) gives four items.
        Item[] items = new Item[3 + more.length];
        items[0] = new Item(1755, "Chisel");
        items[1] = new Item(2347, "Hammer");
        items[2] = new Item(5305, "Barley seed", 10).stackable(true);
        System.arraycopy(more, 0, items, 3, more.length);
        return items;
    }

    private static long now() {
        // Epoch seconds, the unit of the stored timestamps.
        return Instant.now().getEpochSecond();
    }

    @Test
    void tracksTheSpacesAndKeepsTheSeedingTimeForTheProfile() {
        // 99 is not a known space value, so VALLEY_SOUTH reads UNKNOWN.
        world(0, 1, 3, 99);
        loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", false);
        // read at the start, before any tick
        start(0);
        BirdhouseState state = state();
        assertEquals(List.of(BirdhouseSpaceState.EMPTY, BirdhouseSpaceState.BUILT, BirdhouseSpaceState.SEEDED, BirdhouseSpaceState.UNKNOWN),
                List.of(state.getState(BirdHouseSpace.MEADOW_SOUTH), state.getState(BirdHouseSpace.MEADOW_NORTH),
                        state.getState(BirdHouseSpace.VALLEY_NORTH), state.getState(BirdHouseSpace.VALLEY_SOUTH)));
        // VALLEY_NORTH is seeded with no stored record, so its time is taken at load; the 2-second
        // bound allows for the clock moving during start-up.
        long seeded = state.getSpaceData().get(BirdHouseSpace.VALLEY_NORTH).getTimestamp();
        assertTrue(Math.abs(now() - seeded) <= 2);
        ConfigManager configManager = loader.getConfigManager();
        // Stored as the current varp value 3, a colon and the seconds, under the key VALLEY_NORTH.
        assertEquals("3:" + seeded, configManager.getRSProfileConfiguration(GROUP, "VALLEY_NORTH"));
        assertFalse(state.isReady(BirdHouseSpace.VALLEY_NORTH));
        loader.stop();

        // a new load of the same profile reads the record back: set 50 minutes back, the birdhouse is full
        configManager.setRSProfileConfiguration(GROUP, "VALLEY_NORTH", "3:" + (seeded - 3000));
        // Reusing the ConfigManager carries the profile records into the new load.
        loader = new PluginLoader(client, configManager);
        start(2);
        // The stored varp value still matches the space, so the older stored time is kept rather
        // than replaced.
        assertEquals(seeded - 3000, state().getSpaceData().get(BirdHouseSpace.VALLEY_NORTH).getTimestamp());
        assertTrue(state().isReady(BirdHouseSpace.VALLEY_NORTH));
    }

    @Test
    void banksForToolsSeedsAndLogsUntilTheRunCarriesEnough() {
        // All four spaces are empty, so four logs are needed, and the guam seeds play no part in
        // the run.
        world(0, 0, 0, 0, new Item(5291, "Guam seed", 3).stackable(true));
        client.setBank(new Item(1511, "Logs", 20), new Item(1755, "Chisel"), new Item(2347, "Hammer"),
                new Item(5305, "Barley seed", 40).stackable(true));
        List<String> actions = start(7);
        assertTrue(actions.get(0).startsWith("bank open via object Bank chest(31427)"), actions.toString());
        assertTrue(actions.get(1).startsWith("bank deposit item Guam seed(5291)"), actions.toString());
        // The barley withdrawal takes all 40 the bank holds, while logs come out one per empty
        // space, x4.
        assertTrue(actions.get(2).startsWith("bank withdraw item Barley seed(5305) x40"), actions.toString());
        assertTrue(actions.get(3).startsWith("bank withdraw item Chisel(1755) x1"), actions.toString());
        assertTrue(actions.get(4).startsWith("bank withdraw item Hammer(2347) x1"), actions.toString());
        assertTrue(actions.get(5).startsWith("bank withdraw item Logs(1511) x4"), actions.toString());
        // Four carried logs cover the four empty spaces.
        assertEquals(0, state().getSpotsRemaining());
        assertEquals(4, Inventory.getCount(1511));
        // carrying enough, banking is done: the next step is building (stops at a hidden string, see below)
        assertEquals(6, actions.size(), actions.toString());
    }

    @Test
    void buildingStopsAtTheHiddenItemNames() {
        world(0, 3, 3, 3, tools(new Item(1511, "Logs"), new Item(8792, "Clockwork")));
        // the clockwork step looks for the item whose name ends with a hidden text (null): endsWith(null)
        assertEquals(List.of(), start(2));
        SetupBirdhouseTask setup = loader.getInjector().getInstance(SetupBirdhouseTask.class);
        NullPointerException stop = assertThrows(NullPointerException.class, setup::run);
        assertEquals("endsWith", stop.getStackTrace()[0].getMethodName());
        // without clockwork, the log step tests the names with contains(null) before building
        client.setInventory(tools(new Item(1511, "Logs")));
        stop = assertThrows(NullPointerException.class, setup::run);
        assertEquals("contains", stop.getStackTrace()[0].getMethodName());
        assertEquals(List.of(), client.getActions());
    }

    @Test
    void seedsABuiltSpaceThenWalksToTheNextSpaceOutOfReach() {
        // Only MEADOW_SOUTH is built (1) and MEADOW_NORTH is empty; the others are seeded, and the
        // player carries the tools, seeds and one log.
        world(1, 0, 3, 3, tools(new Item(1511, "Logs")));
        // the first tick seeds, and sends no walk that would cancel the seeding
        assertEquals(List.of("use item Barley seed(5305) on " + SPACE), start(1));
        assertTrue(state().getSeededSpaces().contains(BirdHouseSpace.MEADOW_SOUTH));
        // With the south space now in seededSpaces, the empty north space comes next.
        assertEquals(BirdHouseSpace.MEADOW_NORTH, state().getNextSpace());
        assertEquals(List.of("walk to (3677, 3882, 0)"), ticks(1));
        // The walking task acted last on that tick, so it is the manager's current task.
        assertEquals("Walking to birdhouse", farmer.getManager().getCurrentTask().toString());
    }

    @Test
    void emptiesAFullBirdhouse() {
        // All four spaces are seeded, but only the south one has a record 3000 seconds old; the
        // others get the load time and are not ready.
        world(3, 3, 3, 3, tools(new Item(1511, "Logs")));
        long seeded = now() - 3000;
        loader.getConfigManager().setRSProfileConfiguration(GROUP, "MEADOW_SOUTH", "3:" + seeded);
        // its action text is hidden (null): the stand-in logs it as it is
        assertEquals(List.of("interact null on " + SPACE), start(1));
        assertEquals(BirdHouseSpace.MEADOW_SOUTH, state().getNextSpace());
        client.setDialogOptions("Option");
        ticks(1);
        // After emptying, the south space counts as handled and its stored time moves on, leaving
        // no next space.
        assertTrue(state().getHandledSpaces().contains(BirdHouseSpace.MEADOW_SOUTH));
        assertEquals(seeded + 300, state().getSpaceData().get(BirdHouseSpace.MEADOW_SOUTH).getTimestamp());
        assertNull(state().getNextSpace());
    }

    @Test
    void depositsTheSeedsWhenTheRunIsDone() {
        world(1, 3, 3, 3, tools());
        // The bank is already open when the plug-in starts.
        client.setBankOpen(true);
        // started with the bank open and a space still to seed: the seeds stay for it
        assertEquals(List.of("use item Barley seed(5305) on " + SPACE), start(1));
        List<String> actions = ticks(1);
        // Once the south space is seeded, no built space is left, so all ten barley seeds go back.
        assertTrue(actions.get(0).startsWith("bank deposit item Barley seed(5305) x10"), actions.toString());
        assertFalse(Inventory.contains(5305));
        // the chisel and hammer steps test hidden item names: both tools stay
        assertEquals(2, Inventory.getCount(1755, 2347));
        assertEquals(1, actions.size(), actions.toString());
    }

    @Test
    void spaceStatesFromVarpValues() {
        assertEquals(BirdhouseSpaceState.EMPTY, BirdhouseSpaceState.of(0));
        // For birdhouse type index t, values 3t + 1 and 3t + 2 read BUILT and 3t + 3 reads SEEDED;
        // type 0 gives 1, 2 and 3.
        for (int type = 0; type < BirdhouseType.values().length; type++) {
            assertEquals(BirdhouseSpaceState.BUILT, BirdhouseSpaceState.of(3 * type + 1));
            assertEquals(BirdhouseSpaceState.BUILT, BirdhouseSpaceState.of(3 * type + 2));
            assertEquals(BirdhouseSpaceState.SEEDED, BirdhouseSpaceState.of(3 * type + 3));
        }
        // 28 and negative values fall outside every type's values.
        assertEquals(BirdhouseSpaceState.UNKNOWN, BirdhouseSpaceState.of(28));
        assertEquals(BirdhouseSpaceState.UNKNOWN, BirdhouseSpaceState.of(-1));
    }

    @Test
    void nextSpaceAndSpotsRemainingAcrossStates() {
        // South is seeded, north built, valley north empty, and valley south seeded with a record
        // 2900 seconds old below.
        world(3, 1, 0, 3);
        ConfigManager configManager = loader.getConfigManager();
        configManager.setConfiguration("squirefarmer", "birdhouses_enabled", false);
        configManager.setRSProfileConfiguration(GROUP, "VALLEY_SOUTH", "3:" + (now() - 2900));
        start(0);
        BirdhouseState state = state();
        // seeded ones wait; the built one comes first, then the empty one, which alone needs a birdhouse
        assertEquals(BirdHouseSpace.MEADOW_NORTH, state.getNextSpace());
        assertEquals(1, state.getSpotsRemaining());
        // Marking north seeded by hand moves next to the empty valley north.
        state.getSeededSpaces().add(BirdHouseSpace.MEADOW_NORTH);
        assertEquals(BirdHouseSpace.VALLEY_NORTH, state.getNextSpace());
        // carried logs or birdhouses of the configured type count, other logs do not
        client.setInventory(new Item(1511, "Logs"));
        // One plain log covers the single empty space under the default type.
        assertEquals(0, state.getSpotsRemaining());
        configManager.setConfiguration("squirefarmer", "birdhouse_type", BirdhouseType.OAK);
        // Under OAK the plain log no longer counts, so one spot is open again.
        assertEquals(1, state.getSpotsRemaining());
        client.setInventory(new Item(21515, "Oak bird house"), new Item(21515, "Oak bird house"));
        assertEquals(0, state.getSpotsRemaining());

        // 50 minutes after seeding a birdhouse is full (48 minutes are not): it needs a new one unless emptied this run
        assertFalse(state.isReady(BirdHouseSpace.VALLEY_SOUTH));
        configManager.setRSProfileConfiguration(GROUP, "VALLEY_SOUTH", "3:" + (now() - 3000));
        // reset() rereads the moved record, and the inventory is then emptied so that no log
        // covers a space.
        state.reset();
        client.setInventory();
        assertTrue(state.isReady(BirdHouseSpace.VALLEY_SOUTH));
        assertFalse(state.isReady(BirdHouseSpace.MEADOW_SOUTH));
        // Two spots: the empty valley north and the ready valley south; the south space has no old
        // record, so it is not ready.
        assertEquals(2, state.getSpotsRemaining());
        state.getHandledSpaces().add(BirdHouseSpace.VALLEY_SOUTH);
        // Handling valley south during this run takes it off the count.
        assertEquals(1, state.getSpotsRemaining());
        // a reset starts a new run: the built space is next again
        assertEquals(BirdHouseSpace.MEADOW_NORTH, state.getNextSpace());
        client.setVarp(1626, 3);
        client.setVarp(1628, 3);
        // refresh() rereads the varps after north and valley north are set seeded.
        state.refresh();
        // With the other spaces seeded, the ready valley south space is next.
        assertEquals(BirdHouseSpace.VALLEY_SOUTH, state.getNextSpace());
    }

    @Test
    void recordsAndStatusFollowTheBirdhousesAndTheProfile() {
        // Three spaces are seeded with records 4000 seconds old below, and valley south is built
        // (1).
        world(3, 3, 3, 1);
        ConfigManager configManager = loader.getConfigManager();
        configManager.setConfiguration("squirefarmer", "birdhouses_enabled", false);
        long old = now() - 4000;
        configManager.setRSProfileConfiguration(GROUP, "MEADOW_SOUTH", "3:" + old);
        configManager.setRSProfileConfiguration(GROUP, "MEADOW_NORTH", "3:" + old);
        configManager.setRSProfileConfiguration(GROUP, "VALLEY_NORTH", "3:" + old);
        start(0);
        BirdhouseState state = state();
        assertEquals(PatchState.COMPLETED, state.getStatus());
        assertEquals(old, state.getSpaceData().get(BirdHouseSpace.MEADOW_SOUTH).getTimestamp());
        // another birdhouse type stored for the space than it holds now: recorded afresh when read after a reset
        configManager.setRSProfileConfiguration(GROUP, "MEADOW_NORTH", "6:" + old);
        state.reset();
        assertEquals("3:" + state.getSpaceData().get(BirdHouseSpace.MEADOW_NORTH).getTimestamp(),
                configManager.getRSProfileConfiguration(GROUP, "MEADOW_NORTH"));
        assertFalse(state.isReady(BirdHouseSpace.MEADOW_NORTH));
        // A space that is no longer ready turns the status to IN_PROGRESS.
        assertEquals(PatchState.IN_PROGRESS, state.getStatus());
        // built, then seeded while tracked: recorded afresh
        client.setVarp(1629, 3);
        state.refresh();
        assertNotNull(configManager.getRSProfileConfiguration(GROUP, "VALLEY_SOUTH"));
        assertFalse(state.isReady(BirdHouseSpace.VALLEY_SOUTH));
        // away from the island the spaces are not read again
        client.setVarp(1627, 0);
        // (3222, 3218) is away from the island, so update() keeps the states already read.
        state.update(new WorldPoint(3222, 3218, 0));
        assertEquals(BirdhouseSpaceState.SEEDED, state.getState(BirdHouseSpace.MEADOW_SOUTH));
        // Back on the island tile, the varp 0 is read, and south becomes EMPTY.
        state.update(new WorldPoint(3681, 3816, 0));
        assertEquals(BirdhouseSpaceState.EMPTY, state.getState(BirdHouseSpace.MEADOW_SOUTH));
        // another profile has no records; logged out, its reset reads no spaces
        client.setGameState(GameState.LOGIN_SCREEN);
        // The other profile holds no records, and while logged out it reads no spaces, so every
        // state is UNKNOWN.
        configManager.setRSProfileKey("rsprofile.other");
        assertEquals(PatchState.UNKNOWN, state.getStatus());
        assertEquals(BirdhouseSpaceState.UNKNOWN, state.getState(BirdHouseSpace.VALLEY_NORTH));
    }
}
