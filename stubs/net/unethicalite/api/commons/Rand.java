// Stand-in for the automation client's Rand: real random numbers.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public final class Rand
{
	private Rand()
	{
	}

	/** A random int from min (inclusive) to max (exclusive); min when max <= min. */
	public static int nextInt(int min, int max)
	{
		return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
	}
}
