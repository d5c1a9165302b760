// Stand-in for the game client's PanelComponent: a box of components drawn top-down.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawn at (0, 0), 129 wide: lays the children out one below the other (1 pixel apart) inside the
 * border (x = left, y = top, width = right, height = bottom insets) on a translucent background.
 */
public class PanelComponent
{
	private static final int WIDTH = 129;
	private static final int GAP = 1;
	private static final Color BACKGROUND = new Color(70, 61, 50, 156);

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Rectangle border = new Rectangle(4, 4, 4, 4);

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	public void setBorder(Rectangle border)
	{
		this.border = border;
	}

	public Dimension render(Graphics2D graphics)
	{
		int innerWidth = WIDTH - border.x - border.width;

		// measure the children on a scratch image, so the background can be drawn first
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D measure = scratch.createGraphics();
		measure.setFont(graphics.getFont());
		int innerHeight = layout(measure, innerWidth);
		measure.dispose();

		Dimension size = new Dimension(WIDTH, border.y + innerHeight + border.height);
		graphics.setColor(BACKGROUND);
		graphics.fillRect(0, 0, size.width, size.height);
		layout(graphics, innerWidth);
		return size;
	}

	/** Draws the children from the top; returns the height they take. */
	private int layout(Graphics2D graphics, int innerWidth)
	{
		int height = 0;
		for (LayoutableRenderableEntity child : new ArrayList<>(children))
		{
			child.setPreferredLocation(new Point(border.x, border.y + height));
			child.setPreferredSize(new Dimension(innerWidth, 0));
			Dimension d = child.render(graphics);
			if (d != null && d.height > 0)
			{
				height += d.height + GAP;
			}
		}
		return Math.max(0, height - GAP);
	}
}
