// Stand-in for the automation client's TileItems: finds ground items in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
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

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Static.requireClient().getTileItems().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<TileItem> getAll(int... ids)
	{
		return getAll(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
	}

	/** Names match exactly. */
	public static List<TileItem> getAll(String... names)
	{
		return getAll(i -> Arrays.asList(names).contains(i.getName()));
	}

	/** The matching ground item nearest to the local player (the first on ties), null for none. */
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return getAll(filter).stream().min(Comparator.comparingInt(NPCs::distanceToLocal)).orElse(null);
	}

	public static TileItem getNearest(int... ids)
	{
		return getNearest(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
	}

	public static TileItem getNearest(String... names)
	{
		return getNearest(i -> Arrays.asList(names).contains(i.getName()));
	}
}
