// Stand-in for the automation client's NPCs: finds NPCs in the current client's world.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	/** The matching NPC nearest to the local player (the first on ties), null for none. */
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return nearest(Static.requireClient().getNpcs(), filter);
	}

	/** Names match exactly. */
	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Arrays.asList(names).contains(n.getName()));
	}

	/** The matching one nearest to the local player (the first on ties), null for none. */
	static <T extends Locatable> T nearest(List<T> all, Predicate<T> filter)
	{
		return all.stream().filter(filter).min(Comparator.comparingInt(NPCs::distanceToLocal)).orElse(null);
	}

	private static int distanceToLocal(Locatable target)
	{
		Player local = Static.requireClient().getLocalPlayer();
		if (local == null || local.getWorldLocation() == null || target.getWorldLocation() == null)
		{
			return Integer.MAX_VALUE;
		}
		return local.getWorldLocation().distanceTo(target.getWorldLocation());
	}
}
