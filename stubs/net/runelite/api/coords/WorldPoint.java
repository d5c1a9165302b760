// Stand-in for the game client's WorldPoint: a tile of the game world (x, y, plane).
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.Player;

public final class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	/** Region id: the 64x64 block holding the tile, (x >> 6) << 8 | (y >> 6). */
	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	/** Tiles between the two points (the larger of dx, dy); Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	/**
	 * The stand-in's loaded scene is the 104x104 tiles centred on the local player (any plane);
	 * false without a local player.
	 */
	public boolean isInScene(Client client)
	{
		Player local = client.getLocalPlayer();
		if (local == null || local.getWorldLocation() == null)
		{
			return false;
		}
		WorldPoint centre = local.getWorldLocation();
		return Math.abs(x - centre.x) < 52 && Math.abs(y - centre.y) < 52;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return x == p.x && y == p.y && plane == p.plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
