// Stand-in for the game client's Text utilities.
package net.runelite.api.util;

public final class Text
{
	private Text()
	{
	}

	/** Strips markup tags such as {@code <col=ff0000>} and {@code <br>}. */
	public static String removeTags(String str)
	{
		return str.replaceAll("<[^>]*>", "");
	}
}
