// Stand-in for the game client's Locatable: anything standing on a world tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int distanceTo(WorldPoint point)
	{
		return getWorldLocation().distanceTo(point);
	}

	default int distanceTo(Locatable other)
	{
		return getWorldLocation().distanceTo(other.getWorldLocation());
	}
}
