/*
 * Fixture that prepares SquireFarmer at the Fossil Island underwater patches. The constructor
 * places the player there with the given inventory and writes the place's settings before anything
 * loads. A test then chains set(...) for further "squirefarmer" settings, calls load(), and takes
 * tasks from the injector with get(...). near(dx) gives a point dx tiles east of the patches, on
 * the same row and plane.
 */
package app.dialog;

import gg.normetro.farmer.SquireFarmer;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginLoader;

/**
 * The plug-in loaded on a stand-in world at the Fossil Island underwater patches, enabled with giant seaweed.
 * Seaweed, since a place with allotments stops at FarmingPatchConfig's hidden allotment marker (null).
 */
final class UnderwaterRun {
    /**
     * The one location every run starts from; near() offsets from it.
     */
    static final WorldPoint PATCHES = FarmPatch.FOSSIL_ISLAND_UNDERWATER.getLocation();

    final Client client = new Client();
    final PluginLoader loader = new PluginLoader(client);

    UnderwaterRun(Item... inventory) {
        client.setLocalPlayer(new Player("Farmer", PATCHES));
        client.setInventory(inventory);
        ConfigManager configs = loader.getConfigManager();
        // a place's settings: group "" (XOR hidden), key <place> + the hidden key ("" XOR, "null" for the others)
        configs.setConfiguration("", "fossil_island_underwaternull", true);
        configs.setConfiguration("", "fossil_island_underwater", SeaweedSupply.GIANT_SEAWEED);
    }

    /**
     * Returns this so settings can be chained before load().
     */
    UnderwaterRun set(String key, Object value) {
        loader.getConfigManager().setConfiguration("squirefarmer", key, value);
        return this;
    }

    /**
     * Loads the plug-in with whatever settings were written up to this point, and returns this for
     * chaining.
     */
    UnderwaterRun load() {
        loader.load(SquireFarmer.class);
        return this;
    }

    <T> T get(Class<T> type) {
        return loader.getInjector().getInstance(type);
    }

    static WorldPoint near(int dx) {
        return new WorldPoint(PATCHES.getX() + dx, PATCHES.getY(), PATCHES.getPlane());
    }
}
