// Stand-in for the game client's WidgetClosed event: an interface was closed.
package net.runelite.api.events;

/** Nothing in the stand-in posts it. */
public class WidgetClosed
{
	private int modalMode;

	public int getModalMode()
	{
		return modalMode;
	}
}
