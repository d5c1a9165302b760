// Stand-in for the game client's NPC: records actions, plays no game.
package net.runelite.api;

import java.util.Arrays;
import net.runelite.api.coords.WorldPoint;

/**
 * An NPC with a fixed id, name, tile and action list; hasAction matches exact names only.
 */
public class NPC extends Actor
{
	private final int id;
	private final String[] actions;

	public NPC(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(name, worldLocation);
		this.id = id;
		this.actions = actions == null ? new String[0] : actions;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(actions).anyMatch(a -> Arrays.asList(names).contains(a));
	}

	@Override
	public String describe()
	{
		return "npc " + getName() + "(" + id + ") at " + getWorldLocation();
	}
}
