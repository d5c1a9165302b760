// Stand-in for the automation client's Players: reads the current client's world.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class Players
{
	private Players()
	{
	}

	/** The local player, null when none is set. */
	public static Player getLocal()
	{
		return Static.requireClient().getLocalPlayer();
	}
}
