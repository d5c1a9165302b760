// Stand-in for the game client's Actor (player or NPC): records actions, plays no game.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public abstract class Actor implements Locatable
{
	private String name;
	private WorldPoint worldLocation;
	private int animation = -1;
	private int animationFrame;
	private boolean moving;
	private Boolean idle;

	protected Actor(String name, WorldPoint worldLocation)
	{
		this.name = name;
		this.worldLocation = worldLocation;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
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

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public void setAnimationFrame(int animationFrame)
	{
		this.animationFrame = animationFrame;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	/** The flag set with setIdle; until one is set, idle means not moving and not animating. */
	public boolean isIdle()
	{
		return idle != null ? idle : !moving && animation == -1;
	}

	public void setIdle(boolean idle)
	{
		this.idle = idle;
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	/** How action-log lines name this actor. */
	public abstract String describe();
}
