/*
 * Checks the three crop tasks that use an item on a seaweed patch: planting, composting and
 * curing. Each task keeps its state rule in a private predicate named filter, which the test reads
 * by reflection to see which seaweed states each task passes without running it. handleTarget is
 * then called directly for the current plant, and the recorded item uses are compared. The fixture
 * carries spores, ultracompost and plant cure, and sets different compost kinds for patches and
 * flowers.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.TileObject;

import org.junit.jupiter.api.Test;

class CropInteractTasksTest {

    @SuppressWarnings("unchecked")
    private static boolean passes(CropInteractTask task, PlantState state) {
        try {
            Field filter = CropInteractTask.class.getDeclaredField("filter");
            filter.setAccessible(true);
            return ((Predicate<PlantState>) filter.get(task)).test(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void plantCompostAndCureActOnThePatchInTheirState() {
        // Two spores in one stackable item, one for each seaweed patch.
        Item spores = new Item(21490, "Seaweed spore", 2).stackable(true);
        Item ultracompost = new Item(21483, "Ultracompost");
        Item cure = new Item(6036, "Plant cure");
        // kinds that differ: equal ones pick compost by a hidden name marker (null)
        UnderwaterRun run = new UnderwaterRun(spores, ultracompost, cure)
                .set("compostType", CompostType.ULTRA_COMPOST).set("compostTypeFlowers", CompostType.COMPOST).load();
        try {
            // the patch object: the code's action ("" at run time) and the plant's varbit; the nearer one is South's
            run.client.addTileObject(new TileObject(30501, "Seaweed patch", UnderwaterRun.PATCHES, "").varbit(4772));
            // The actions below are all recorded on this object even though South's is nearer, so
            // the target is picked by the plant's varbit.
            TileObject north = run.client.addTileObject(
                    new TileObject(30500, "Seaweed patch", UnderwaterRun.near(2), "").varbit(4771));
            FarmingPatch plant = run.get(PatchPlanner.class).getCurrentPlant();
            PlantTask planting = run.get(PlantTask.class);
            CompostTask composting = run.get(CompostTask.class);
            CheckPatchTask curing = run.get(CheckPatchTask.class);

            // run() stops at PatchPlanner.isPatchReachable: the NPC it looks for has a hidden name (null)
            assertFalse(planting.run());

            // seaweed varbit value -> the tasks whose filter passes
            Map<Integer, Set<String>> expected = Map.of(
                    0, Set.of(), // overgrown
                    3, Set.of("PlantTask"), // raked
                    4, Set.of("CompostTask"), // just planted
                    5, Set.of("CompostTask"), // growing: composted unless tracked (handleTarget)
                    8, Set.of(), // grown
                    11, Set.of("CheckPatchTask")); // diseased
            List<CropInteractTask> tasks = List.of(planting, composting, curing);
            // Each state comes straight from PatchType.SEAWEED for the value and is fed to every
            // filter; the plant's live varbit plays no part here.
            expected.forEach((value, passing) -> assertEquals(passing, tasks.stream()
                    .filter(t -> passes(t, PatchType.SEAWEED.getPatchState(value)))
                    .map(t -> t.getClass().getSimpleName()).collect(Collectors.toSet()), "seaweed value " + value));
            // with auto-weed on (varbit 5557) an overgrown patch can be planted at once
            run.client.setVarbit(5557, 1);
            assertTrue(passes(planting, PatchType.SEAWEED.getPatchState(0)));

            // Each call returns true and records one item use on North, in call order.
            assertTrue(planting.handleTarget(plant));
            assertTrue(composting.handleTarget(plant));
            assertTrue(curing.handleTarget(plant));
            String onNorth = " on " + north.describe();
            assertEquals(List.of("use item Seaweed spore(21490)" + onNorth, "use item Ultracompost(21483)" + onNorth,
                    "use item Plant cure(6036)" + onNorth), run.client.getActions());

            // a composted patch is not composted again; without the items nothing is used
            run.get(CompostTracker.class).setCompost(plant, CompostType.ULTRA_COMPOST);
            assertFalse(composting.handleTarget(plant));
            // A spore stack of zero counts as no spores, and the new inventory drops the cure, so
            // planting and curing both decline.
            run.client.setInventory(new Item(21490, "Seaweed spore", 0).stackable(true));
            assertFalse(planting.handleTarget(plant));
            assertFalse(curing.handleTarget(plant));
            // Still three actions: the declined calls recorded nothing.
            assertEquals(3, run.client.getActions().size());
        } finally {
            run.loader.stop();
        }
    }
}
