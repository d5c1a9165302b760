// Stand-in for the game client's WidgetNode: an open interface in the component table.
package net.runelite.api;

public interface WidgetNode
{
	int getModalMode();
}
