// Stand-in for the game client's ModelOutlineRenderer: outlines objects on the canvas.
package net.runelite.client.ui.overlay.outline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Point;
import net.runelite.api.TileObject;

/**
 * The stand-in has no models: an outline is a 24x24 rectangle centred on the object's canvas
 * point, drawn on the graphics set for the frame (PluginLoader.renderOverlays sets it). Objects
 * outlined since a frame's graphics were last set are listed by getOutlined().
 */
public class ModelOutlineRenderer
{
	private Graphics2D graphics;
	private final List<TileObject> outlined = new ArrayList<>();

	public synchronized void setGraphics(Graphics2D graphics)
	{
		this.graphics = graphics;
		if (graphics != null)
		{
			outlined.clear();
		}
	}

	public synchronized List<TileObject> getOutlined()
	{
		return new ArrayList<>(outlined);
	}

	public synchronized void drawOutline(TileObject object, int outlineWidth, Color color, int feather)
	{
		outlined.add(object);
		if (graphics == null || object == null)
		{
			return;
		}
		Point p = object.getCanvasLocation();
		if (p == null)
		{
			return;
		}
		Graphics2D g = (Graphics2D) graphics.create();
		try
		{
			g.setColor(color);
			g.setStroke(new BasicStroke(Math.max(1, outlineWidth)));
			g.drawRect(p.getX() - 12, p.getY() - 12, 24, 24);
		}
		finally
		{
			g.dispose();
		}
	}
}
