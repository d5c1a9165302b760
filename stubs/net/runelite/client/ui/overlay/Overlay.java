// Stand-in for the game client's Overlay: something drawn over the game canvas.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	private OverlayPosition position = OverlayPosition.TOP_LEFT;

	/** Draws the overlay; returns its size, or null when it drew nothing to lay out. */
	public abstract Dimension render(Graphics2D graphics);

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	/** Not kept: the stand-in draws every layer alike. */
	public void setLayer(OverlayLayer layer)
	{
	}
}
