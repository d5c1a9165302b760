/*
 * Restocks farming supplies through the bucket NPC. It acts only when bucketFiller has the NPC, a
 * current plant exists that is not a GRAPES patch, and either the provider reports a shortfall or
 * more than four compost items are held. Each call takes one step and returns true, and it returns
 * false when there is nothing to do. Until the NPC's widget is visible, the step contacts the NPC.
 * After that it fills compost buckets, then empty buckets, then each shortfall kind.
 */
package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Withdrawing from leprechaun", priority = 10, blocking = true)
public class LeprechaunWithdrawTask extends PatchTask {

    private final BucketFiller bucketFiller;

    @Inject
    public LeprechaunWithdrawTask(PatchPlanner planner, SquireFarmerConfig config, Client client, BucketFiller bucketFiller) {
        super(planner, config, client);
        this.bucketFiller = bucketFiller;
    }
    public boolean run() {
        if (!this.bucketFiller.hasNpc()) return false;

        var plant = this.provider.getCurrentPlant();
        if (plant == null) {
            return false;
        }

        if (plant.getType() == PatchType.GRAPES) {
            return false;
        }

        // The kinds and amounts still needed, keyed by BucketKind.
        var shortfall = this.provider.getShortfall();

        // ultracompost, supercompost and compost item ids
        var compostCount = Inventory.getCount(21483, 6034, 6032);
        // For example, five items across the three ids give true and four give false.
        var withdrawCompost = compostCount > 4;

        if ((!shortfall.isEmpty() || withdrawCompost)) {
            if (!this.bucketFiller.isWidgetVisible()) {
                if (!Movement.shouldWalk()) {
                    // Returns true without contacting the NPC when no walking is needed.
                    return true;
                }

                // If any item from FarmingPatches.compostIds is held, it is used on the NPC
                // instead of a plain interaction.
                if (Inventory.contains(item -> FarmingPatches.compostIds.contains(item.getId()))) {
                    // Used on the NPC when any item in FarmingPatches.compostIds is held.
                    // Otherwise the NPC is interacted with directly.
                    this.bucketFiller.useItemsOnNpc();
                    return true;
                }

                this.bucketFiller.interactNpc();
                return true;
            }

            // fill all
            if (withdrawCompost) {
                // Integer.MAX_VALUE is passed as the amount for each compost kind, in the order
                // ultra, regular, super.
                this.bucketFiller.fillBucket(BucketKind.ULTRA_COMPOST, Integer.MAX_VALUE);
                this.bucketFiller.fillBucket(BucketKind.COMPOST, Integer.MAX_VALUE);
                this.bucketFiller.fillBucket(BucketKind.SUPER_COMPOST, Integer.MAX_VALUE);
                return true;
            }

            // 1925 is the empty bucket item id
            if (Inventory.contains(1925) && !shortfall.containsKey(BucketKind.EMPTY_BUCKET)) {
                // Reached only when item 1925 is held and the shortfall has no EMPTY_BUCKET entry.
                this.bucketFiller.fillBucket(BucketKind.EMPTY_BUCKET, Integer.MAX_VALUE);
                return true;
            }

            // The shortfall is never empty here, since withdrawCompost already returned above.
            // Each kind is filled with its own shortfall amount.
            for (var kind : shortfall.keySet()) {
                this.bucketFiller.fillBucketAlt(kind, shortfall.get(kind));
            }
            return true;
        }

        // Neither a shortfall nor excess compost means this task has no work.
        return false;
    }

}
