// Stand-in for the automation client's TileObjects: finds objects in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.requireClient().getTileObjects().stream().filter(filter).collect(Collectors.toList());
	}

	/** Names match exactly. */
	public static List<TileObject> getAll(String... names)
	{
		return getAll(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}

	/** The matching object nearest to the local player (the first on ties), null for none. */
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getAll(filter).stream().min(Comparator.comparingInt(NPCs::distanceToLocal)).orElse(null);
	}

	/** Names match exactly. */
	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}
}
