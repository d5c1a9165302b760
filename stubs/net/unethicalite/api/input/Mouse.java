// Stand-in for the automation client's Mouse: records clicks.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public final class Mouse
{
	private Mouse()
	{
	}

	/** Logged "mouse click (x, y) left" or "... right". */
	public static void click(int x, int y, boolean rightClick)
	{
		Static.requireClient().act("mouse click (" + x + ", " + y + ") " + (rightClick ? "right" : "left"));
	}
}
