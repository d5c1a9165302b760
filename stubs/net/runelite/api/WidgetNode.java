// Stand-in for the game client's WidgetNode: an open interface in the component table.
package net.runelite.api;

public class WidgetNode
{
	private final int id;
	private final int modalMode;

	public WidgetNode(int id, int modalMode)
	{
		this.id = id;
		this.modalMode = modalMode;
	}

	public int getId()
	{
		return id;
	}

	public int getModalMode()
	{
		return modalMode;
	}
}
