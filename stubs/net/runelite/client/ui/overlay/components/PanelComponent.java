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
 * Lays the children out one below the other inside the border (x = left, y = top,
 * width = right, height = bottom insets) on a translucent background.
 */
public class PanelComponent implements LayoutableRenderableEntity
{
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Rectangle border = new Rectangle(4, 4, 4, 4);
	private Color backgroundColor = new Color(70, 61, 50, 156);
	private Point preferredLocation = new Point();
	private Dimension preferredSize = new Dimension(129, 0);
	private int gap = 1;

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	public void setBorder(Rectangle border)
	{
		this.border = border;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setGap(int gap)
	{
		this.gap = gap;
	}

	@Override
	public void setPreferredLocation(Point preferredLocation)
	{
		this.preferredLocation = preferredLocation;
	}

	@Override
	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int innerWidth = preferredSize.width - border.x - border.width;

		// measure the children on a scratch image, so the background can be drawn first
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D measure = scratch.createGraphics();
		measure.setFont(graphics.getFont());
		int innerHeight = layout(measure, innerWidth);
		measure.dispose();

		Dimension size = new Dimension(preferredSize.width, border.y + innerHeight + border.height);
		if (backgroundColor != null)
		{
			graphics.setColor(backgroundColor);
			graphics.fillRect(preferredLocation.x, preferredLocation.y, size.width, size.height);
		}
		layout(graphics, innerWidth);
		return size;
	}

	/** Draws the children from the top; returns the height they take. */
	private int layout(Graphics2D graphics, int innerWidth)
	{
		int x = preferredLocation.x + border.x;
		int y = preferredLocation.y + border.y;
		int height = 0;
		for (LayoutableRenderableEntity child : new ArrayList<>(children))
		{
			child.setPreferredLocation(new Point(x, y + height));
			child.setPreferredSize(new Dimension(innerWidth, 0));
			Dimension d = child.render(graphics);
			if (d != null && d.height > 0)
			{
				height += d.height + gap;
			}
		}
		return Math.max(0, height - gap);
	}
}
