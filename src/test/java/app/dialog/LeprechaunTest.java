/*
 * Checks the tasks that deal with the tool leprechaun on the underwater run. The withdraw task
 * first interacts with the leprechaun, then, once the store widgets exist, picks withdraw options
 * for the planner's shortfall. The note task uses produce on the leprechaun only when the
 * inventory is full. BucketKind.fromItem maps item ids to stored-item kinds.
 */
package app.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;

class LeprechaunTest {
    // the leprechaun is found by a hidden name that reads "" at run time
    private static NPC leprechaun(UnderwaterRun run) {
        // The NPC is returned so expected action texts can use its describe text.
        return run.client.addNpc(new NPC(0, "", UnderwaterRun.near(3), ""));
    }

    @Test
    void withdrawTaskOpensTheStoreThenWithdrawsTheShortfall() {
        // Rake, dibber and secateurs are carried, so the shortfall holds only a spade and compost.
        UnderwaterRun run = new UnderwaterRun(new Item(21490, "Seaweed spore", 2).stackable(true),
                new Item(5341, "Rake"), new Item(5343, "Seed dibber"), new Item(5329, "Secateurs")).load();
        try {
            NPC leprechaun = leprechaun(run);
            LeprechaunWithdrawTask task = run.get(LeprechaunWithdrawTask.class);
            // a spade, and compost for the two seaweed patches
            assertEquals(Map.of(BucketKind.SPADE, 1, BucketKind.COMPOST, 2), run.get(PatchPlanner.class).getShortfall());
            // flowers treated by the spell: the seaweed patches still take compost
            run.set("compostTypeFlowers", CompostType.LUNAR_SPELL);
            assertEquals(Map.of(BucketKind.SPADE, 1, BucketKind.COMPOST, 2), run.get(PatchPlanner.class).getShortfall());

            // With no store widgets shown, the first run interacts with the leprechaun.
            assertTrue(task.run());
            assertEquals(List.of("interact \"\" on " + leprechaun.describe()), run.client.getActions());

            run.client.clearActions();
            // The widgets in group 125 make the store count as shown; 11 and 15 are the two
            // options the second run clicks.
            run.client.setWidget(new Widget(125, 0));
            run.client.setWidget(new Widget(125, 11));
            run.client.setWidget(new Widget(125, 15));
            assertTrue(task.run());
            // one spade by its "1" option; two compost by the amount option (hidden text, "")
            assertEquals(Set.of("interact \"1\" on widget 125.11", "interact \"\" on widget 125.15"),
                    Set.copyOf(run.client.getActions()));
        } finally {
            run.loader.stop();
        }
    }

    @Test
    void noteTaskUsesProduceOnTheLeprechaunWhenTheInventoryIsFull() {
        Item[] items = new Item[28];
        Arrays.fill(items, new Item(1511, "Logs"));
        items[0] = new Item(21504, "Giant seaweed");
        // Twenty-seven items leave one slot free, so the note task does nothing.
        UnderwaterRun run = new UnderwaterRun(Arrays.copyOf(items, 27)).load();
        try {
            NPC leprechaun = leprechaun(run);
            NoteProduceTask task = run.get(NoteProduceTask.class);
            assertFalse(task.run());
            assertEquals(List.of(), run.client.getActions());

            // All 28 slots are full, with the seaweed in slot 0, and that seaweed is what gets
            // used on the leprechaun.
            run.client.setInventory(items);
            assertTrue(task.run());
            assertEquals(List.of("use item Giant seaweed(21504) on " + leprechaun.describe()), run.client.getActions());
        } finally {
            run.loader.stop();
        }
    }

    @Test
    void storedItemsMapToTheirKind() {
        assertEquals(BucketKind.RAKE, BucketKind.fromItem(new Item(5341, "Rake")));
        // Magic secateurs count as SECATEURS, and both bottomless bucket ids map to one kind.
        assertEquals(BucketKind.SECATEURS, BucketKind.fromItem(new Item(7409, "Magic secateurs")));
        assertEquals(BucketKind.BOTTOMLESS_BUCKET, BucketKind.fromItem(new Item(22994, "Bottomless compost bucket")));
        assertEquals(BucketKind.BOTTOMLESS_BUCKET, BucketKind.fromItem(new Item(22997, "Bottomless compost bucket")));
        assertEquals(BucketKind.ULTRA_COMPOST, BucketKind.fromItem(new Item(21483, "Ultracompost")));
        // An item outside the stored kinds yields null.
        assertNull(BucketKind.fromItem(new Item(199, "Grimy guam leaf")));
    }
}
