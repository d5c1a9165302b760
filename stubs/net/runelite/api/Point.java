// Stand-in for the game client's Point: a position on the game canvas.
package net.runelite.api;

public final class Point
{
	private final int x;
	private final int y;

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public Point offset(int dx, int dy)
	{
		return new Point(x + dx, y + dy);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode()
	{
		return x * 31 + y;
	}

	@Override
	public String toString()
	{
		return "Point(x=" + x + ", y=" + y + ")";
	}
}
