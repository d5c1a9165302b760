/*
 * Keeps each Fossil Island birdhouse space's decoded state, read from its varp, and a record of
 * when it was seeded, stored in profile config so it outlives the session. reset reloads those
 * records and clears the run sets. update and refresh read the varps: a newly seeded space gets a
 * fresh record, and a full one is released back into the next run. The birdhouse tasks ask
 * getNextSpace where to go and getSpotsRemaining how much to carry, and they fill handledSpaces
 * and seededSpaces as the run proceeds.
 */
package app.dialog;

import gg.normetro.farmer.SquireFarmerConfig;

import java.time.Duration;
import java.time.Instant;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

/**
 * Tracks the Fossil Island birdhouse spaces (from their varps) and the birdhouse run.
 * When each space was seeded is kept per RS profile: group {@value #CONFIG_GROUP}, key the space's name,
 * value "varp:epochSeconds".
 */
@Singleton
public class BirdhouseState {
    private static final String CONFIG_GROUP = "squirefarmerbirdhouse";
    // A seeded birdhouse is full after 50 minutes
    private static final long FILL_SECONDS = Duration.ofMinutes(50).toSeconds();

    private final Client client;
    private final ConfigManager configManager;
    private final SquireFarmerConfig config;

    /**
     * Last decoded state per space. It stays empty until the first read, and update uses that
     * emptiness to force one read wherever the player stands.
     */
    private final Map<BirdHouseSpace, BirdhouseSpaceState> states = new EnumMap<>(BirdHouseSpace.class);
    /**
     * Per-space seeding record (varp and epoch second). reset loads it from config and record
     * writes it, and isReady and getStatus judge by it alone.
     */
    @Getter
    private final Map<BirdHouseSpace, BirdHouseData> spaceData = new EnumMap<>(BirdHouseSpace.class);
    // Spaces EmptyBirdhouse put off this run
    @Getter
    private final Set<BirdHouseSpace> handledSpaces = EnumSet.noneOf(BirdHouseSpace.class);
    // Spaces SeedBirdhouseTask seeded this run
    @Getter
    private final Set<BirdHouseSpace> seededSpaces = EnumSet.noneOf(BirdHouseSpace.class);

    @Inject
    public BirdhouseState(Client client, ConfigManager configManager, SquireFarmerConfig config) {
        this.client = client;
        this.configManager = configManager;
        this.config = config;
    }

    /** Called every tick while logged in: reads the spaces near them, and anywhere once after a logged-out reset. */
    public void update(WorldPoint position) {
        // After reset while logged out, states stays empty, so the first update reads regardless
        // of position. After that, it reads only within a space's region.
        if (states.isEmpty() || isNearSpaces(position)) {
            readSpaces();
        }
    }

    public void refresh() {
        // Reads only while logged in, so a reset on the login screen leaves states empty for
        // update to fill later.
        if (client.getGameState() == GameState.LOGGED_IN) {
            readSpaces();
        }
    }

    /** Reloads the recorded spaces of the current profile, starts a new run and, when logged in, reads the spaces. */
    public void reset() {
        // The run sets are cleared together with the records, so a reset always starts a new run.
        states.clear();
        spaceData.clear();
        handledSpaces.clear();
        seededSpaces.clear();
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            String value = configManager.getRSProfileConfiguration(CONFIG_GROUP, space.name());
            if (value != null) {
                // The stored form is "varp:epochSeconds", e.g. "3:1000". A value without a colon,
                // or with a non-number in either part, throws here.
                String[] parts = value.split(":");
                spaceData.put(space, new BirdHouseData(space, Integer.parseInt(parts[0]), Long.parseLong(parts[1])));
            }
        }
        refresh();
    }

    public PatchState getStatus() {
        // With no record at all, nothing is known. Otherwise one recorded space still filling
        // makes the run IN_PROGRESS. Unrecorded spaces are ignored, so a single full record among
        // four spaces gives COMPLETED.
        if (spaceData.isEmpty()) {
            return PatchState.UNKNOWN;
        }
        for (BirdHouseSpace space : spaceData.keySet()) {
            if (!isReady(space)) {
                return PatchState.IN_PROGRESS;
            }
        }
        return PatchState.COMPLETED;
    }

    public BirdhouseSpaceState getState(BirdHouseSpace space) {
        // Before the first read every space is UNKNOWN, and getNextSpace and getSpotsRemaining
        // skip UNKNOWN spaces.
        return states.getOrDefault(space, BirdhouseSpaceState.UNKNOWN);
    }

    /** Seeded at least 50 minutes ago, as recorded. */
    public boolean isReady(BirdHouseSpace space) {
        BirdHouseData data = spaceData.get(space);
        // Compares whole seconds against 3000. A space seeded at second 1000 is ready from second
        // 4000 on, and a space with no record is never ready.
        return data != null && Instant.now().getEpochSecond() - data.getTimestamp() >= FILL_SECONDS;
    }

    /** The nearest space object at the space's location. */
    public TileObject getObject(BirdHouseSpace space) {
        // isSpaceObject matches all four space ids, so the 2-tile distance ties the result to this
        // space. Callers such as ClearBirdhouseTask handle a null result.
        return TileObjects.getNearest(object -> BirdHouseSpace.isSpaceObject(object.getId())
                && object.getWorldLocation().distanceTo(space.getLocation()) <= 2);
    }

    /** The next space the run must handle (empty, built, or full and not seeded this run), null when none. */
    public BirdHouseSpace getNextSpace() {
        // values() order makes this the first qualifying space in run order. UNKNOWN spaces and
        // SEEDED spaces that are not yet full are passed over.
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            if (seededSpaces.contains(space)) {
                continue;
            }
            BirdhouseSpaceState state = getState(space);
            // && binds tighter than ||, so the readiness check applies only to SEEDED.
            if (state == BirdhouseSpaceState.EMPTY || state == BirdhouseSpaceState.BUILT || state == BirdhouseSpaceState.SEEDED && isReady(space)) {
                return space;
            }
        }
        return null;
    }

    /** How many more birdhouses (or logs to make them) the run has to carry. */
    public int getSpotsRemaining() {
        int needed = 0;
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            BirdhouseSpaceState state = getState(space);
            // BUILT spaces already hold a birdhouse and are not counted. For example, two EMPTY
            // spaces plus one full, unhandled SEEDED space give 3, and carrying one log leaves 2.
            if (state == BirdhouseSpaceState.EMPTY || state == BirdhouseSpaceState.SEEDED && isReady(space) && !handledSpaces.contains(space)) {
                needed++;
            }
        }
        BirdhouseType type = config.birdhouse_type();
        // Counts both the logs and the built birdhouses of the configured type. Math.max keeps the
        // result at 0 when more are carried than needed.
        return Math.max(0, needed - Inventory.getCount(type.getLogId(), type.getBirdhouseId()));
    }

    private void readSpaces() {
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            int varp = client.getVarpValue(space.getVarp());
            BirdhouseSpaceState state = BirdhouseSpaceState.of(varp);
            // put hands back the state from the previous read, or null on the first read since
            // states was cleared.
            BirdhouseSpaceState previous = states.put(space, state);
            if (state != BirdhouseSpaceState.SEEDED) {
                continue;
            }
            BirdHouseData data = spaceData.get(space);
            // On the first read a stored record of this birdhouse stands; an unrecorded one counts from now
            boolean newlySeeded = previous == null ? data == null || data.getVarp() != varp : previous != BirdhouseSpaceState.SEEDED;
            if (newlySeeded) {
                record(new BirdHouseData(space, varp, Instant.now().getEpochSecond()));
            } else if (isReady(space)) {
                // Full again: the space takes part in the next run
                seededSpaces.remove(space);
                // Both sets are cleared, so getNextSpace and getSpotsRemaining count this space
                // again.
                handledSpaces.remove(space);
            }
        }
    }

    /**
     * Memory and config are written together, so a later reset reloads exactly what is held now.
     */
    private void record(BirdHouseData data) {
        spaceData.put(data.getSpace(), data);
        configManager.setRSProfileConfiguration(CONFIG_GROUP, data.getSpace().name(), data.getVarp() + ":" + data.getTimestamp());
    }

    /**
     * Compares region ids only. The spaces fall in regions 14651 (meadow south), 14652 (meadow
     * north) and 14906 (both valley spaces).
     */
    private static boolean isNearSpaces(WorldPoint position) {
        for (BirdHouseSpace space : BirdHouseSpace.values()) {
            if (space.getLocation().getRegionID() == position.getRegionID()) {
                return true;
            }
        }
        return false;
    }
}
