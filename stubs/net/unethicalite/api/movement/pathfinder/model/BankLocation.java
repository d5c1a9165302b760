// Stand-in for the automation client's BankLocation: one fixed bank.
package net.unethicalite.api.movement.pathfinder.model;

import net.runelite.api.coords.WorldArea;

public enum BankLocation
{
	FALADOR_EAST_BANK(new WorldArea(3009, 3353, 13, 6, 0));

	private final WorldArea area;

	BankLocation(WorldArea area)
	{
		this.area = area;
	}

	public WorldArea getArea()
	{
		return area;
	}

	/** The stand-in knows one bank and always returns it. */
	public static BankLocation getNearestCommon()
	{
		return FALADOR_EAST_BANK;
	}
}
