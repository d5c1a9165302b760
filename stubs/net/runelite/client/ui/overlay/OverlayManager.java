// Stand-in for the game client's OverlayManager: keeps the overlays and draws them.
package net.runelite.client.ui.overlay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayManager
{
	private static final Logger log = LoggerFactory.getLogger(OverlayManager.class);

	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

	/** False when the overlay was already added. */
	public boolean add(Overlay overlay)
	{
		if (overlays.contains(overlay))
		{
			return false;
		}
		return overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return new ArrayList<>(overlays);
	}

	/**
	 * Draws every overlay: DYNAMIC ones in canvas coordinates, the others stacked down the left
	 * edge from (10, 10), each below the last one's returned size.
	 */
	public void renderAll(Graphics2D graphics)
	{
		int y = 10;
		for (Overlay overlay : overlays)
		{
			Graphics2D g = (Graphics2D) graphics.create();
			try
			{
				if (overlay.getPosition() == OverlayPosition.DYNAMIC)
				{
					overlay.render(g);
				}
				else
				{
					g.translate(10, y);
					Dimension size = overlay.render(g);
					if (size != null)
					{
						y += size.height + 5;
					}
				}
			}
			catch (RuntimeException e)
			{
				// as the client does: a failing overlay is logged and the others are still drawn
				log.warn("Error during overlay rendering", e);
			}
			finally
			{
				g.dispose();
			}
		}
	}
}
