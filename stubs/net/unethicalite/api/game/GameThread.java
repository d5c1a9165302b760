// Stand-in for the automation client's GameThread: runs the task at once on the calling thread.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class GameThread
{
	private GameThread()
	{
	}

	/** Logged "game thread invoke", then runs the task (its client changes log themselves). */
	public static void invoke(Runnable runnable)
	{
		Static.requireClient().act("game thread invoke");
		runnable.run();
	}
}
