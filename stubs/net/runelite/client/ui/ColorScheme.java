// Stand-in for the game client's ColorScheme: UI colours.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme
{
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);

	private ColorScheme()
	{
	}
}
