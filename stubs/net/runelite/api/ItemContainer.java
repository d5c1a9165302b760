// Stand-in for the game client's ItemContainer: the items of the inventory, bank or equipment.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the items in order, with no empty slots. Every {@link #setItems} makes the client post an
 * ItemContainerChanged.
 */
public class ItemContainer
{
	private final Client client;
	private final List<Item> items = new ArrayList<>();

	public ItemContainer(Client client)
	{
		this.client = client;
	}

	public synchronized Item[] getItems()
	{
		return items.toArray(new Item[0]);
	}

	public void setItems(Item... newItems)
	{
		synchronized (this)
		{
			items.clear();
			items.addAll(Arrays.asList(newItems));
		}
		client.containerChanged(this);
	}
}
