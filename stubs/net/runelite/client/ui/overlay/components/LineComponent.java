// Stand-in for the game client's LineComponent: a line of left text and right-aligned text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

/** Null text draws as empty (a line with no label still takes its height). */
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;
	private final Color leftColor;
	private final Color rightColor;
	private Point preferredLocation = new Point();
	private Dimension preferredSize = new Dimension(129, 0);

	private LineComponent(String left, String right, Color leftColor, Color rightColor)
	{
		this.left = left;
		this.right = right;
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getLeft()
	{
		return left;
	}

	public String getRight()
	{
		return right;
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
		FontMetrics fm = graphics.getFontMetrics();
		String l = left == null ? "" : left;
		String r = right == null ? "" : right;
		int baseline = preferredLocation.y + fm.getAscent();
		TitleComponent.drawShadowed(graphics, l, preferredLocation.x, baseline, leftColor);
		int rx = preferredLocation.x + preferredSize.width - fm.stringWidth(r);
		TitleComponent.drawShadowed(graphics, r, rx, baseline, rightColor);
		return new Dimension(preferredSize.width, fm.getHeight());
	}

	public static class Builder
	{
		private String left;
		private String right;
		private Color leftColor = Color.WHITE;
		private Color rightColor = Color.WHITE;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public Builder leftColor(Color leftColor)
		{
			this.leftColor = leftColor;
			return this;
		}

		public Builder rightColor(Color rightColor)
		{
			this.rightColor = rightColor;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right, leftColor, rightColor);
		}
	}
}
