// Stand-in for the game client's TileItem (an item on the ground): records actions, plays no game.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable
{
	private final int id;
	private final String name;
	private final int quantity;
	private final WorldPoint worldLocation;

	public TileItem(int id, String name, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name == null ? "null" : name;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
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

	@Override
	public String toString()
	{
		return "TileItem(" + name + ", id=" + id + " at " + worldLocation + ")";
	}
}
