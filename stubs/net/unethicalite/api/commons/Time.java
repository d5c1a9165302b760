// Stand-in for the automation client's Time.
package net.unethicalite.api.commons;

public final class Time
{
	private Time()
	{
	}

	/**
	 * Sleeps for real, but at most 50 ms: the stand-in plays no game, so there is nothing to wait
	 * for, and tests and the example should not stall.
	 */
	public static boolean sleep(long ms)
	{
		try
		{
			Thread.sleep(Math.max(0, Math.min(ms, 50)));
			return true;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
