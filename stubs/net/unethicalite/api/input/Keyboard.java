// Stand-in for the automation client's Keyboard: records key presses.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public final class Keyboard
{
	private Keyboard()
	{
	}

	/** Logged "key ENTER". */
	public static void sendEnter()
	{
		Static.requireClient().act("key ENTER");
	}
}
