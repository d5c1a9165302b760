// Stand-in for the game client's Overlay: something drawn over the game canvas.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;

public abstract class Overlay implements LayoutableRenderableEntity
{
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;
	private Point preferredLocation;
	private Dimension preferredSize;

	/** Draws the overlay; returns its size, or null when it drew nothing to lay out. */
	@Override
	public abstract Dimension render(Graphics2D graphics);

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public OverlayLayer getLayer()
	{
		return layer;
	}

	public void setLayer(OverlayLayer layer)
	{
		this.layer = layer;
	}

	public Point getPreferredLocation()
	{
		return preferredLocation;
	}

	@Override
	public void setPreferredLocation(Point preferredLocation)
	{
		this.preferredLocation = preferredLocation;
	}

	public Dimension getPreferredSize()
	{
		return preferredSize;
	}

	@Override
	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}
}
