// Stand-in for the automation client's BankLocation: the banks the plug-in's runs start from.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public enum BankLocation
{
	FALADOR_EAST_BANK(new WorldArea(3009, 3353, 13, 6, 0)),
	// the bank chest of the Museum Camp, where the birdhouse run starts
	FOSSIL_ISLAND_BANK(new WorldArea(3736, 3802, 7, 5, 0));

	private final WorldArea area;

	BankLocation(WorldArea area)
	{
		this.area = area;
	}

	public WorldArea getArea()
	{
		return area;
	}

	/** The bank nearest to the local player, by the tiles between them. */
	public static BankLocation getNearestCommon()
	{
		WorldPoint player = Static.requireClient().getLocalPlayer().getWorldLocation();
		return Arrays.stream(values()).min(Comparator.comparingInt(bank -> bank.area.distanceTo2D(player))).orElseThrow();
	}
}
