// Stand-in for the game client's LayoutableRenderableEntity: something a panel lays out and draws.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

public interface LayoutableRenderableEntity
{
	/** Draws at the preferred location; returns the size drawn. */
	Dimension render(Graphics2D graphics);

	void setPreferredLocation(Point location);

	void setPreferredSize(Dimension size);
}
