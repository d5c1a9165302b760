package app.dialog;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to next region", priority = 25, blocking = true)
public class MoveToNextRegionTask extends PatchTask
{
	private static final String EMPTY_BUCKET_ACTION = decodeAction("", "");

	@Inject
	public MoveToNextRegionTask(PatchPlanner planner, SquireFarmerConfig config, Client client)
	{
		super(planner, config, client);
	}

	// Base64-decodes the string, then XORs it with the repeating key
	private static String decodeAction(String encodedExpression, String xorKey) {
		encodedExpression = new String(Base64.getDecoder().decode(encodedExpression.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyCharArray = xorKey.toCharArray();
		int j = 0;

		for (char c : encodedExpression.toCharArray()) {
			sb.append((char) (c ^ keyCharArray[j % keyCharArray.length]));
			j++;
		}

		return String.valueOf(sb);
	}

	@Override
	public boolean run() {
		Player me = Players.getLocal();

		if (me == null || me.isAnimating()) {
			return false;
		}

		WorldPoint target = provider.getCurrentPatchPoint();
		WorldPoint mePos = me.getWorldLocation();

		if (target != null && !provider.isPatchReachable(mePos)) {
			if (!Movement.shouldWalk()) {
				Item emptyBucket = Inventory.getFirst(1925);
				if (emptyBucket != null) {
					emptyBucket.interact(EMPTY_BUCKET_ACTION);
				}
				return true;
			}
			else
			{
				Movement.walkTo(target);
				return true;
			}

		}

		return false;
	}
}
