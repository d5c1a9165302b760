// Stand-in for the game client's TileItem (an item on the ground): records actions, plays no game.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;

	/** The quantity is not kept: nothing reads it. */
	public TileItem(int id, String name, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name == null ? "null" : name;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	/** "ground item Name(id) at (x, y, plane)", as action-log lines name it. */
	public String describe()
	{
		return "ground item " + name + "(" + id + ") at " + worldLocation;
	}
}
