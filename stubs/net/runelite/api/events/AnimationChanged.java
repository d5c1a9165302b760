// Stand-in for the game client's AnimationChanged event: an actor's animation changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class AnimationChanged
{
	private Actor actor;

	public AnimationChanged()
	{
	}

	public AnimationChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}

	public void setActor(Actor actor)
	{
		this.actor = actor;
	}
}
