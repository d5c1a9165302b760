// Stand-in for the game client's WorldArea: a rectangle of tiles on one plane.
package net.runelite.api.coords;

public final class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	/** As Movement's log lines show it: "(x, y, plane) WxH". */
	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ") " + width + "x" + height;
	}
}
