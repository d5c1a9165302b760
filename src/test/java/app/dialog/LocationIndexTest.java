/*
 * Checks that LocationIndex.getNearbyPatches returns only the patch locations whose region bounds
 * and plane contain a world point. Each result becomes its class's simple name plus its name, so
 * one string shows both the bounding rule that matched and the place. The index is built once over
 * a fresh Client and only read by the assertions.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class LocationIndexTest {
    private final LocationIndex world = new LocationIndex(new Client());

    /**
     * Turns coordinates into a WorldPoint and the matches into "ClassName name" strings; an empty
     * list means no location claims the point.
     */
    private List<String> at(int x, int y, int plane) {
        return world.getNearbyPatches(new WorldPoint(x, y, plane)).stream()
                .map(l -> l.getClass().getSimpleName() + " " + l.getName()).collect(Collectors.toList());
    }

    @Test
    void nearbyPatchesHonourEachRegionsBounds() {
        // region 12083: Falador's patches from y 3272 north, Port Sarim below
        assertEquals(List.of("NorthernPatch Falador"), at(3050, 3272, 0));
        // One tile south, at y 3271, crosses the split inside the same region, so the answer
        // changes from one place to the other.
        assertEquals(List.of("SouthernPatch Port Sarim"), at(3050, 3271, 0));
        // region 11317: BoundedPatch takes only the ground-level box west of x 2840 from y 3440, PlanePatch
        // that box's upper floor and the rest of the region
        assertEquals(List.of("BoundedPatch Catherby"), at(2830, 3450, 0));
        assertEquals(List.of("PlanePatch Catherby"), at(2830, 3450, 1));
        assertEquals(List.of("PlanePatch Catherby"), at(2850, 3450, 0));
        // region 14651 (Fossil Island): ground level only
        assertEquals(List.of("MultiAreaPatch Fossil Island"), at(3680, 3820, 0));
        // The same tile one floor up matches nothing, because this location covers plane 0 only.
        assertEquals(List.of(), at(3680, 3820, 1));
        // a plain location takes its whole region; a region of no location gives none
        assertEquals(List.of("PatchLocation Farming Guild"), at(1248, 3730, 0));
        assertEquals(List.of(), at(3222, 3218, 0));
    }
}
