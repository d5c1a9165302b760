// Stand-in for the game client's TileObject: records actions, plays no game.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * A game object on a tile (patch, bin, bank booth, birdhouse space...). Its varbit is what
 * Client.getObjectDefinition(id).getVarbitId() reports.
 */
public class TileObject implements Locatable
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;
	private final String[] actions;
	private int varbitId = -1;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name == null ? "null" : name;
		this.worldLocation = worldLocation;
		this.actions = actions == null ? new String[0] : actions;
	}

	/** Sets the varbit of this object's definition; returns this. */
	public TileObject varbit(int varbitId)
	{
		this.varbitId = varbitId;
		return this;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getVarbitId()
	{
		return varbitId;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	/**
	 * A canvas point derived from the tile's place in its region, so overlays have somewhere to
	 * draw on a 765x503 canvas: (20 + 11 * regionX, 20 + 7 * (63 - regionY)).
	 */
	public Point getCanvasLocation()
	{
		// Never null here and not a projection: RuneLite projects the object's position and gives
		// null when it is off-screen.
		return new Point(20 + 11 * (worldLocation.getX() & 63), 20 + 7 * (63 - (worldLocation.getY() & 63)));
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(actions).anyMatch(a -> Arrays.asList(names).contains(a));
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return Arrays.stream(actions).anyMatch(filter);
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	/** Clicks the menu option with this index (its action text is logged, null if none). */
	public void interact(int index)
	{
		String action = index >= 0 && index < actions.length ? actions[index] : null;
		Static.requireClient().act("interact option " + index + " " + Client.quote(action) + " on " + describe());
	}

	/** Clicks the first action the filter accepts; with none, logs that no action matched. */
	public void interact(Predicate<String> filter)
	{
		for (String action : actions)
		{
			if (filter.test(action))
			{
				interact(action);
				return;
			}
		}
		Static.requireClient().act("interact <no matching action> on " + describe());
	}

	/** "object Name(id) at (x, y, plane)", as action-log lines name it. */
	public String describe()
	{
		return "object " + name + "(" + id + ") at " + worldLocation;
	}
}
