// Stand-in for the game client's ItemContainerChanged event.
package net.runelite.api.events;

import net.runelite.api.ItemContainer;

public class ItemContainerChanged
{
	private final ItemContainer itemContainer;

	public ItemContainerChanged(ItemContainer itemContainer)
	{
		this.itemContainer = itemContainer;
	}

	public ItemContainer getItemContainer()
	{
		return itemContainer;
	}
}
