/*
 * Exercises the run toggle, logging out and back in, and banking, all through a SquireFarmer
 * loaded beside a bank chest on Fossil Island. The load helper writes "squirefarmer" settings
 * before loading so the plug-in starts with them, then clears the action log. Birdhouse records
 * written per profile with a seeding time decide whether anything is due. Logging out starts an
 * unnamed background thread that keeps trying to log in; the tests find it by comparing live
 * threads before and after a tick, then join it. AfterEach stops the loader and empties the static
 * BankLoadouts registry, which would otherwise carry over between tests.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.farmer.SquireFarmer;

import java.time.Instant;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.events.RuneScapeProfileChanged;
import net.runelite.client.plugins.PluginLoader;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RunAndLoginTasksTest {
    /**
     * The exact action logged when the bank chest added in load is opened.
     */
    private static final String BANK_OPEN = "bank open via object Bank chest(31427) at (3683, 3817, 0)";

    private final Client client = new Client();
    private final PluginLoader loader = new PluginLoader(client);

    @AfterEach
    void stop() {
        loader.stop();
        BankLoadouts.clear();
    }

    /** Fossil Island by a bank chest; run on and nothing enabled unless a setting says otherwise. */
    private SquireFarmer load(Object... settings) {
        client.setLocalPlayer(new Player("Farmer", new WorldPoint(3681, 3816, 0)));
        client.addTileObject(new TileObject(31427, "Bank chest", new WorldPoint(3683, 3817, 0), "Bank"));
        client.setRunEnabled(true);
        // Settings come as key and value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < settings.length; i += 2) {
            loader.getConfigManager().setConfiguration("squirefarmer", (String) settings[i], settings[i + 1]);
        }
        SquireFarmer farmer = loader.load(SquireFarmer.class);
        // Drops any actions logged while loading, so each test sees only its own.
        client.clearActions();
        return farmer;
    }

    /** Every birdhouse space holds a seeded regular birdhouse, recorded as seeded that many minutes ago. */
    private void seedBirdhouses(long minutesAgo) {
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            // Varp value 3 marks each space as holding a seeded regular birdhouse; the record "3:"
            // plus epoch seconds places the seeding minutesAgo × 60 seconds back, so 10 minutes is
            // 600 s.
            client.setVarp(space.getVarp(), 3);
            loader.getConfigManager().setRSProfileConfiguration("squirefarmerbirdhouse", space.name(),
                    "3:" + (Instant.now().getEpochSecond() - minutesAgo * 60));
        }
    }

    @Test
    void runTurnedOnAboveTheEnergyThreshold() {
        load();
        client.setRunEnabled(false);
        client.setRunEnergy(50);

        loader.tick();

        // With 50 energy, one tick turns run on, and the Client now reports it enabled.
        assertEquals(List.of("toggle run on"), client.getActions());
        assertTrue(client.isRunEnabled());
    }

    @Test
    void runLeftOffAtOrBelowTheThresholdAndWhenNotLoggedIn() {
        load();
        RunToggleTask task = loader.getInjector().getInstance(RunToggleTask.class);
        client.setRunEnabled(false);

        // 10 energy leaves run off while 11 turns it on, so the threshold is 10 and "at or below"
        // means no toggle.
        client.setRunEnergy(10);
        assertFalse(task.run());
        client.setRunEnergy(100);
        // Even with full energy, nothing happens unless the game state is LOGGED_IN.
        client.setGameState(GameState.LOGIN_SCREEN);
        assertFalse(task.run());
        client.setGameState(GameState.LOGGED_IN);
        assertEquals(List.of(), client.getActions());

        client.setRunEnergy(11);
        // run returns false after toggling, so tasks of lower priority still run on that tick.
        assertFalse(task.run()); // acts without taking the tick
        assertEquals(List.of("toggle run on"), client.getActions());
    }

    @Test
    void logsOutWhenNothingIsDueAndBackInWhenTheBirdhousesAreFull() throws Exception {
        client.setUsername("farmer");
        client.setPassword("secret");
        // Birdhouses seeded 10 minutes ago are not full, so nothing is due and the log setting
        // makes the tick log out.
        seedBirdhouses(10);
        SquireFarmer farmer = load("log", true, "birdhouses_enabled", true);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        loader.tick();
        Set<Thread> loginLoop = new HashSet<>(Thread.getAllStackTraces().keySet());
        loginLoop.removeAll(before);
        // The default thread names start with "Thread-", so this filter leaves only threads
        // started without a name during the tick.
        loginLoop.removeIf(thread -> !thread.getName().startsWith("Thread-")); // the task's unnamed thread
        try {
            assertEquals(List.of("logout"), client.getActions());
            assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
            assertEquals("Waiting logged out", farmer.getManager().getCurrentTask().toString());

            // seeded 50 minutes ago now: the birdhouses are full (the profile's records are read again)
            seedBirdhouses(50);
            loader.post(new RuneScapeProfileChanged());
            // The expected login steps in order; the password is masked in the log.
            List<String> login = List.of("set username farmer", "set password ***", "set login index 2", "key ENTER", "key ENTER");
            // Login happens on the background thread, so the test polls every 50 ms for up to 10 s
            // until the sequence appears.
            long end = System.currentTimeMillis() + 10_000;
            while (Collections.indexOfSubList(client.getActions(), login) < 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // An index above 0 means the login steps follow earlier actions, namely the logout.
            assertTrue(Collections.indexOfSubList(client.getActions(), login) > 0, client.getActions().toString());
        } finally {
            // Setting LOGGED_IN is what ends the login loop; the joins then wait up to 5 s for
            // each thread.
            client.setGameState(GameState.LOGGED_IN);
            for (Thread thread : loginLoop) {
                thread.join(5000);
            }
        }
        // logged in: the loop ended
        loginLoop.forEach(thread -> assertFalse(thread.isAlive()));
    }

    @Test
    void aSlowLogoutStartsOneLoginLoopAndTheStopEndsIt() throws Exception {
        seedBirdhouses(10);
        load("log", true, "birdhouses_enabled", true);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        loader.tick();
        client.setGameState(GameState.LOGGED_IN); // the logout has not gone through by the next tick
        loader.tick();
        Set<Thread> loginLoop = new HashSet<>(Thread.getAllStackTraces().keySet());
        loginLoop.removeAll(before);
        loginLoop.removeIf(thread -> !thread.getName().startsWith("Thread-")); // the task's unnamed thread
        assertEquals(List.of("logout", "logout"), client.getActions());
        // Two logouts still start only one login loop thread.
        assertEquals(1, loginLoop.size());

        // stopped while still waiting on the login screen: the loop ends
        loader.stop();
        for (Thread thread : loginLoop) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    void loginScreenWaitsWhileNothingIsDueAndClicksThroughTheDisplayNameScreen() {
        // Birdhouses seeded 60 minutes ago, but with birdhouses disabled nothing is due, so the
        // task only waits.
        seedBirdhouses(60);
        load("log", true);
        WaitLoggedOutTask task = loader.getInjector().getInstance(WaitLoggedOutTask.class);
        client.setJagexDisplayName("Farmer");
        client.setGameState(GameState.LOGIN_SCREEN);
        try {
            // birdhouses off: waits (takes the tick) restoring the saved (here unset) credentials, no login
            assertTrue(task.run());
            // Unset saved credentials are restored as the string "null".
            assertEquals(List.of("set username null", "set password null"), client.getActions());

            loader.getConfigManager().setConfiguration("squirefarmer", "birdhouses_enabled", true);
            client.clearActions();
            // Once birdhouses are enabled and a display name is set, attemptLogin clicks, then
            // hands the state change to the game thread, which sets LOGGING_IN.
            task.attemptLogin();

            assertEquals(List.of("mouse click (382, 251) left", "game thread invoke", "set game state LOGGING_IN"), client.getActions());
            assertEquals(GameState.LOGGING_IN, client.getGameState());
        } finally {
            client.setGameState(GameState.LOGGED_IN);
        }
    }

    @Test
    void chosenLoadoutWithdrawnAtTheBankWhenMissing() {
        BankLoadouts.register(new BankLoadout("Birdhouse kit", new InventorySetup(1755, 2347, -1)));
        client.setBank(new Item(1755, "Chisel"), new Item(2347, "Hammer"));
        SquireFarmer farmer = load("bankLoadout", "Birdhouse kit");

        // The first tick only opens the bank; the second withdraws the named loadout and then each
        // of its items, one at a time.
        loader.tick();
        assertEquals(List.of(BANK_OPEN), client.getActions());
        assertEquals("Banking before doing a run", farmer.getManager().getCurrentTask().toString());

        client.clearActions();
        loader.tick();
        assertEquals(List.of("bank loadout withdraw Birdhouse kit", "bank withdraw item Chisel(1755) x1 ITEM",
                "bank withdraw item Hammer(2347) x1 ITEM"), client.getActions());
    }

    @Test
    void bankingSkippedWithoutALoadoutAndOnceItsItemsAreCarried() {
        BankLoadouts.register(new BankLoadout("Two chisels", new InventorySetup(1755, 1755, -1)));
        SquireFarmer farmer = load();
        BankingTask task = loader.getInjector().getInstance(BankingTask.class);

        // no loadout chosen (the default). The name it is also compared with is hidden: null at run time
        assertFalse(task.run());
        loader.getConfigManager().setConfiguration("squirefarmer", "bankLoadout", "Two chisels");
        // counted per slot: one chisel of two is missing
        client.setInventory(new Item(1755, "Chisel"));
        assertTrue(task.run());
        assertEquals(List.of(BANK_OPEN), client.getActions());

        client.clearActions();
        client.setInventory(new Item(1755, "Chisel"), new Item(1755, "Chisel"));
        // With both chisels carried the task declines, the plug-in is no longer enabled, and a
        // further run logs nothing.
        assertFalse(task.run());
        assertFalse(farmer.isEnabled());
        assertFalse(task.run());
        assertEquals(List.of(), client.getActions());
    }
}
