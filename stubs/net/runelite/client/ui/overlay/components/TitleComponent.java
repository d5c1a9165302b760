// Stand-in for the game client's TitleComponent: one line of centred text.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import net.runelite.client.ui.overlay.OverlayUtil;

/** Null text draws as empty (the title line still takes its height). */
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;
	private Point preferredLocation = new Point();
	private Dimension preferredSize = new Dimension(129, 0);

	private TitleComponent(String text, Color color)
	{
		this.text = text;
		this.color = color;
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
		int x = preferredLocation.x + (preferredSize.width - fm.stringWidth(text == null ? "" : text)) / 2;
		int y = preferredLocation.y + fm.getAscent();
		OverlayUtil.renderTextLocation(graphics, new net.runelite.api.Point(x, y), text, color);
		return new Dimension(preferredSize.width, fm.getHeight());
	}

	public static class Builder
	{
		private String text;
		private Color color = Color.WHITE;

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
