/*
 * Builds the whole farming map once, at injection. Each PatchLocation is registered three ways: by
 * FarmPatch when it is a run place, by region id for point lookups, and each of its patches by
 * PatchConfig group. getNearbyPatches and getCurrentLocation answer "where is this point" by
 * taking the region's locations and keeping those whose containsPoint accepts the point. Several
 * locations can share a region, so region lookups always return lists.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

/**
 * The farming world: one {@link PatchLocation} per place of the run, each holding its patches
 * (name, varbit, patch type and, where the patch has one, the NPC id of the farmer who protects
 * it). Built once.
 */
@Singleton
public class LocationIndex {
    // Farmers who protect the allotments of their place
    private static final int ELSTAN = 2663;
    private static final int DANTAERA = 2664;
    private static final int LYRA = 2666;
    private static final int KRAGEN = 2674;
    private static final int MARISI = 6921;

    /**
     * Used only by getCurrentLocation, to find the local player.
     */
    private final Client client;

    @Getter
    private final Map<FarmPatch, PatchLocation> patchLocations = new EnumMap<>(FarmPatch.class);

    @Getter
    private final Map<PatchConfig, Set<FarmingPatch>> patchGroups = new EnumMap<>(PatchConfig.class);

    /**
     * A list per region because locations share regions: 12083 holds Falador and Port Sarim, and
     * 11317 holds two Catherby entries.
     */
    private final Map<Integer, List<PatchLocation>> regions = new HashMap<>();

    @Inject
    LocationIndex(Client client) {
        this.client = client;

        // Region 12083 also holds the south end of Port Sarim below y 3272
        add(FarmPatch.FALADOR, new NorthernPatch(this, "Falador", 12083, true,
                new FarmingPatch("North West", 4771, PatchType.ALLOTMENT, ELSTAN),
                new FarmingPatch("South East", 4772, PatchType.ALLOTMENT, ELSTAN),
                new FarmingPatch("Flower", 4773, PatchType.FLOWER),
                new FarmingPatch("Herb", 4774, PatchType.HERB),
                new FarmingPatch("Compost", 4775, PatchType.COMPOST)));
        // Registered without a FarmPatch, so it is found by region lookup but is no run place and
        // contributes no patches.
        add(null, new SouthernPatch(this, "Port Sarim", 12083, true));

        add(FarmPatch.CATHERBY, new PatchLocation("Catherby", 11062, true,
                new FarmingPatch("North", 4771, PatchType.ALLOTMENT, DANTAERA),
                new FarmingPatch("South", 4772, PatchType.ALLOTMENT, DANTAERA),
                new FarmingPatch("Flower", 4773, PatchType.FLOWER),
                new FarmingPatch("Herb", 4774, PatchType.HERB),
                new FarmingPatch("Compost", 4775, PatchType.COMPOST)));
        // Catherby fruit tree region, east of the allotments: a ground-level strip, and the rest with that strip's upper
        // floor; no patch of this run
        add(null, new BoundedPatch(this, "Catherby", 11317, true));
        add(null, new PlanePatch(this, "Catherby", 11317, true));

        add(FarmPatch.ARDOUGNE, new PatchLocation("Ardougne", 10548, true,
                new FarmingPatch("North", 4771, PatchType.ALLOTMENT, KRAGEN),
                new FarmingPatch("South", 4772, PatchType.ALLOTMENT, KRAGEN),
                new FarmingPatch("Flower", 4773, PatchType.FLOWER),
                new FarmingPatch("Herb", 4774, PatchType.HERB),
                new FarmingPatch("Compost", 4775, PatchType.COMPOST)));

        add(FarmPatch.MORYTANIA, new PatchLocation("Morytania", 14391, true,
                new FarmingPatch("North West", 4771, PatchType.ALLOTMENT, LYRA),
                new FarmingPatch("South East", 4772, PatchType.ALLOTMENT, LYRA),
                new FarmingPatch("Flower", 4773, PatchType.FLOWER),
                new FarmingPatch("Herb", 4774, PatchType.HERB),
                new FarmingPatch("Compost", 4775, PatchType.COMPOST)));

        add(FarmPatch.HOSIDIUS, new PatchLocation("Hosidius", 6967, true,
                new FarmingPatch("North East", 4771, PatchType.ALLOTMENT, MARISI),
                new FarmingPatch("South West", 4772, PatchType.ALLOTMENT, MARISI),
                new FarmingPatch("Flower", 4773, PatchType.FLOWER),
                new FarmingPatch("Herb", 4774, PatchType.HERB),
                new FarmingPatch("Compost", 4775, PatchType.COMPOST)));

        add(FarmPatch.TROLL_STRONGHOLD, new PatchLocation("Troll Stronghold", 11321, true,
                new FarmingPatch("Herb", 4771, PatchType.HERB)));

        add(FarmPatch.WEISS, new PatchLocation("Weiss", 11325, true,
                new FarmingPatch("Herb", 4771, PatchType.HERB)));

        add(FarmPatch.HARMONY, new PatchLocation("Harmony", 15148, true,
                new FarmingPatch("Allotment", 4771, PatchType.ALLOTMENT),
                new FarmingPatch("Herb", 4772, PatchType.HERB)));

        // The guild uses its own varbit layout: allotments on 4773/4774, bush on 4772, herb on
        // 4775, and 7906 and 7912 for flower and compost.
        add(FarmPatch.FARMING_GUILD, new PatchLocation("Farming Guild", 4922, true,
                new FarmingPatch("North", 4773, PatchType.ALLOTMENT),
                new FarmingPatch("South", 4774, PatchType.ALLOTMENT),
                new FarmingPatch("Flower", 7906, PatchType.FLOWER),
                new FarmingPatch("Herb", 4775, PatchType.HERB),
                new FarmingPatch("Bush", 4772, PatchType.BUSH),
                new FarmingPatch("Compost", 7912, PatchType.GIANT_COMPOST)));

        add(FarmPatch.GRAPE_VINE_KOUREND, new PatchLocation("Hosidius Vinery", 7223, true,
                new FarmingPatch("East 1", 4953, PatchType.GRAPES),
                new FarmingPatch("East 2", 4954, PatchType.GRAPES),
                new FarmingPatch("East 3", 4955, PatchType.GRAPES),
                new FarmingPatch("East 4", 4956, PatchType.GRAPES),
                new FarmingPatch("East 5", 4957, PatchType.GRAPES),
                new FarmingPatch("East 6", 4958, PatchType.GRAPES),
                new FarmingPatch("West 1", 4959, PatchType.GRAPES),
                new FarmingPatch("West 2", 4960, PatchType.GRAPES),
                new FarmingPatch("West 3", 4961, PatchType.GRAPES),
                new FarmingPatch("West 4", 4962, PatchType.GRAPES),
                new FarmingPatch("West 5", 4963, PatchType.GRAPES),
                new FarmingPatch("West 6", 4964, PatchType.GRAPES)));

        add(FarmPatch.FOSSIL_ISLAND_UNDERWATER, new PatchLocation("Fossil Island Underwater", 15008, true,
                new FarmingPatch("North", 4771, PatchType.SEAWEED),
                new FarmingPatch("South", 4772, PatchType.SEAWEED)));
        // Fossil Island surface (hardwood trees, same varbits on ground level); no patch of this run
        add(null, new MultiAreaPatch(this, "Fossil Island", 14651, true));
    }

    /**
     * A null farmPatch registers the location for region lookup only. Patch groups are filled from
     * whatever patches the location holds.
     */
    private void add(FarmPatch farmPatch, PatchLocation patchLocation) {
        if (farmPatch != null) {
            patchLocations.put(farmPatch, patchLocation);
        }
        // Appends in call order, so a region's locations keep their order from the constructor.
        regions.computeIfAbsent(patchLocation.getRegionId(), id -> new ArrayList<>()).add(patchLocation);

        for (FarmingPatch patch : patchLocation.getPatches()) {
            PatchConfig config = patch.getType().getConfig();
            // Compost bins belong to no group
            if (config != null) {
                // A patch appears in a group once per add call that carries it.
                patchGroups.computeIfAbsent(config, c -> new LinkedHashSet<>()).add(patch);
            }
        }
    }

    /**
     * @return the locations of the point's region that accept the point
     */
    public Collection<PatchLocation> getNearbyPatches(WorldPoint point) {
        // A new list on each call. A region with no locations falls back to List.of() and gives an
        // empty result.
        List<PatchLocation> nearby = new ArrayList<>();
        for (PatchLocation patchLocation : regions.getOrDefault(point.getRegionID(), List.of())) {
            if (patchLocation.containsPoint(point)) {
                nearby.add(patchLocation);
            }
        }
        return nearby;
    }

    /**
     * @return the Farming Guild location
     */
    public PatchLocation getFarmingGuild() {
        return patchLocations.get(FarmPatch.FARMING_GUILD);
    }

    /**
     * @return the location the local player stands in, or null when there is none
     */
    public PatchLocation getCurrentLocation() {
        // Requires a local player, since the call dereferences it. Where several locations accept
        // the point, the first registered wins; in region 12083, for example, Falador comes before
        // Port Sarim.
        Collection<PatchLocation> nearby = getNearbyPatches(client.getLocalPlayer().getWorldLocation());
        return nearby.isEmpty() ? null : nearby.iterator().next();
    }
}
