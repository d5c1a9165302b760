// Stand-in for the automation client's Reachable.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private Reachable()
	{
	}

	/**
	 * The stand-in has no collision map: a target is interactable when it is not null and lies on
	 * the local player's plane within 32 tiles (the larger of dx, dy) of the player.
	 */
	public static boolean isInteractable(Locatable target)
	{
		if (target == null || target.getWorldLocation() == null)
		{
			return false;
		}
		Player local = Static.requireClient().getLocalPlayer();
		if (local == null || local.getWorldLocation() == null)
		{
			return false;
		}
		WorldPoint from = local.getWorldLocation();
		return from.distanceTo(target.getWorldLocation()) <= 32;
	}
}
