// Stand-in for the game client's AnimationChanged event: an actor's animation changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

/** Nothing in the stand-in posts it. */
public class AnimationChanged
{
	private Actor actor;

	public Actor getActor()
	{
		return actor;
	}
}
