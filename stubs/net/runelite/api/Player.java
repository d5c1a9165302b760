// Stand-in for the game client's Player: records actions, plays no game.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint worldLocation)
	{
		super(name, worldLocation);
	}

	@Override
	public String describe()
	{
		return "player " + getName() + " at " + getWorldLocation();
	}
}
