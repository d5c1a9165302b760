// Stand-in for the game client's OverlayUtil: drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import net.runelite.api.Point;

public final class OverlayUtil
{
	private OverlayUtil()
	{
	}

	/** Draws text with a black shadow at the canvas point; null or empty text draws nothing. */
	public static void renderTextLocation(Graphics2D graphics, Point location, String text, Color color)
	{
		if (text == null || text.isEmpty() || location == null)
		{
			return;
		}
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, location.getX() + 1, location.getY() + 1);
		graphics.setColor(color);
		graphics.drawString(text, location.getX(), location.getY());
	}
}
