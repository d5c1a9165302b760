// Stand-in for the game client's Actor (player or NPC): records actions, plays no game.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * RuneLite's Actor is an interface the client implements; here it is a class whose tile, animation
 * and moving flag change only through setters.
 */
public abstract class Actor implements Locatable
{
	private final String name;
	private WorldPoint worldLocation;
	private int animation = -1;
	private boolean moving;

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return worldLocation;
	}

	public void setWorldLocation(WorldPoint worldLocation)
	{
		this.worldLocation = worldLocation;
	}

	/** The animation id, -1 when none plays. */
	public int getAnimation()
	{
		return animation;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
	}

	/** Always 0: the stand-in plays no animation frames. */
	public int getAnimationFrame()
	{
		return 0;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	/** As a caller set it: walking is only logged and does not set an actor moving. */
	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	/** Idle: neither animating nor moving. */
	public boolean isIdle()
	{
		return !isAnimating() && !isMoving();
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	/** How action-log lines name this actor. */
	public abstract String describe();
}
