// Stand-in for the automation client's TileItems: finds ground items in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	public static List<TileItem> getAll(int... ids)
	{
		return Static.requireClient().getTileItems().stream().filter(ofIds(ids)).collect(Collectors.toList());
	}

	/** The ground item of these ids nearest to the local player (the first on ties), null for none. */
	public static TileItem getNearest(int... ids)
	{
		return NPCs.nearest(Static.requireClient().getTileItems(), ofIds(ids));
	}

	private static Predicate<TileItem> ofIds(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}
}
