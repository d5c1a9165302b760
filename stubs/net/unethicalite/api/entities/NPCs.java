// Stand-in for the automation client's NPCs: finds NPCs in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Static.requireClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(n -> Arrays.asList(names).contains(n.getName()));
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
	}

	/** The matching NPC nearest to the local player (the first on ties), null for none. */
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getAll(filter).stream().min(Comparator.comparingInt(NPCs::distanceToLocal)).orElse(null);
	}

	/** Names match exactly. */
	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Arrays.asList(names).contains(n.getName()));
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
	}

	static int distanceToLocal(Locatable target)
	{
		Player local = Static.requireClient().getLocalPlayer();
		if (local == null || local.getWorldLocation() == null || target.getWorldLocation() == null)
		{
			return Integer.MAX_VALUE;
		}
		return local.getWorldLocation().distanceTo(target.getWorldLocation());
	}
}
