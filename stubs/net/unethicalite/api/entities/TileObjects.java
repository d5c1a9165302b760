// Stand-in for the automation client's TileObjects: finds objects in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	/** The matching object nearest to the local player (the first on ties), null for none. */
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return NPCs.nearest(Static.requireClient().getTileObjects(), filter);
	}

	/** Names match exactly. */
	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}
}
