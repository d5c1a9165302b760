package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Noting produce", priority = 20, blocking = true)
public class NoteProduceTask extends PatchTask
{
	private final BucketFiller helper;
	private boolean noteRequested;

	@Inject
	public NoteProduceTask(PatchPlanner planner, SquireFarmerConfig config, Client client, BucketFiller helper)
	{
		super(planner, config, client);
		this.helper = helper;
	}

	@Override
	public boolean run() {
		WorldPoint dest = provider.getCurrentPatchPoint();
		if (!Inventory.contains(i -> FarmingPatches.compostIds.contains(i.getId())))
		{
			noteRequested = false;
		}
		else if (Inventory.isFull() || dest == null || !dest.isInScene(client))
		{
			noteRequested = true;
		}

		if (helper.hasNpc()) {
			return noteRequested && helper.useItemsOnNpc();
		}
		return false;
	}
}
