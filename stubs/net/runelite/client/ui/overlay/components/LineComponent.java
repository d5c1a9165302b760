// Stand-in for the game client's LineComponent: a line of left text and right-aligned text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import net.runelite.client.ui.overlay.OverlayUtil;

/** White text; null text draws as empty (a line with no label still takes its height). */
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;
	private Point preferredLocation = new Point();
	private Dimension preferredSize = new Dimension(129, 0);

	private LineComponent(String left, String right)
	{
		this.left = left;
		this.right = right;
	}

	public static Builder builder()
	{
		return new Builder();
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
		String r = right == null ? "" : right;
		int y = preferredLocation.y + fm.getAscent();
		int rx = preferredLocation.x + preferredSize.width - fm.stringWidth(r);
		OverlayUtil.renderTextLocation(graphics, new net.runelite.api.Point(preferredLocation.x, y), left, Color.WHITE);
		OverlayUtil.renderTextLocation(graphics, new net.runelite.api.Point(rx, y), r, Color.WHITE);
		return new Dimension(preferredSize.width, fm.getHeight());
	}

	public static class Builder
	{
		private String left;
		private String right;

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

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
