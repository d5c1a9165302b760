/*
 * Loads SquireFarmer at the Farming Guild and checks two trackers taken from its injector.
 * PatchTracker's selected produce decides the patch kind and which stored records it scans.
 * NpcDialogTracker reads the open dialog widgets on each game tick. The selection and the patch
 * records share the loader's config store under PROFILE, so a value written with setConfiguration
 * is what a tracker reads on its next recalculation or load().
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gg.normetro.farmer.SquireFarmer;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The contract tracker and the payment tracker, which find their patches through LocationIndex. */
class PatchTrackerTest {
    private static final String PROFILE = "rsprofile.test";

    private final Client client = new Client();
    private PluginLoader loader;

    @BeforeEach
    void load() {
        client.setLocalPlayer(new Player("Farmer", FarmPatch.FARMING_GUILD.getLocation()));
        loader = new PluginLoader(client);
        loader.load(SquireFarmer.class);
    }

    @AfterEach
    void stop() {
        loader.stop();
    }

    @Test
    void contractRecalculationIteratesTheGuildsPatchesOfTheContractsKind() {
        PatchTracker tracker = loader.getInjector().getInstance(PatchTracker.class);
        ConfigManager configManager = loader.getConfigManager();

        // Selecting a produce fixes the patch kind and recalculates at once; the three asserts
        // below read the result with no records present.
        tracker.setSelected(Produce.RANARR);
        assertEquals(PatchConfig.HERB, tracker.getPatchConfig());
        // Long.MAX_VALUE stands for "no patch will be done", which is what an empty scan leaves.
        assertEquals(Long.MAX_VALUE, tracker.getNearestDone()); // no patch has a record yet
        assertEquals(PatchState.UNKNOWN, tracker.getState());
        // saved by id under a null hidden group and key; load() reads the same place
        assertEquals("207", configManager.getConfiguration(null, PROFILE, "null"));
        configManager.setConfiguration(null, PROFILE, "null", Produce.TORSTOL.getId());
        // load() reads the stored id again, so TORSTOL's id written directly becomes the selected
        // type.
        tracker.load();
        assertEquals(Produce.TORSTOL, tracker.getSelectedType());

        // records of a guild allotment and of another place's herb patch are not looked at
        configManager.setConfiguration("", PROFILE, "49224773", "3" + 1000L);
        configManager.setConfiguration("", PROFILE, "120834774", "3" + 1000L);
        assertDoesNotThrow(() -> tracker.setSelected(Produce.RANARR));
        // the guild's herb patch is: its record is split on the hidden separator (null) and throws there
        configManager.setConfiguration("", PROFILE, "49224775", "3" + 1000L);
        assertThrows(NullPointerException.class, () -> tracker.setSelected(Produce.RANARR));
    }

    @Test
    void paymentTrackerStopsAtItsHiddenDialogText() {
        NpcDialogTracker tracker = loader.getInjector().getInstance(NpcDialogTracker.class);
        // With no dialog widgets set, a tick finds no dialog to read and ends quietly.
        assertDoesNotThrow(() -> tracker.onGameTick(new GameTick())); // no dialog open

        // the guild has no farmer; Falador's allotments are Elstan's (2663), his chat head is open
        client.getLocalPlayer().setWorldLocation(FarmPatch.FALADOR.getLocation());
        client.setWidget(new Widget(WidgetInfo.DIALOG_NPC_TEXT).setText(""));
        client.setWidget(new Widget(WidgetInfo.DIALOG_NPC_NAME).setText("Elstan"));
        client.setWidget(new Widget(WidgetInfo.DIALOG_NPC_HEAD_MODEL).setModelId(2663).setModelType(2));
        // the dialog text is first compared with a hidden text that is null: the lookup of the patch by the
        // head model through LocationIndex is never reached
        assertThrows(NullPointerException.class, () -> tracker.onGameTick(new GameTick()));
    }
}
