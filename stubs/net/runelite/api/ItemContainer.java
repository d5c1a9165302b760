// Stand-in for the game client's ItemContainer: the items of the inventory, bank or equipment.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the items in order, with no empty slots. Every change through {@link #setItems},
 * {@link #add} or {@link #remove} makes the client post an ItemContainerChanged.
 */
public class ItemContainer
{
	private final Client client;
	private final InventoryID inventoryId;
	private final List<Item> items = new ArrayList<>();

	public ItemContainer(Client client, InventoryID inventoryId)
	{
		this.client = client;
		this.inventoryId = inventoryId;
	}

	public int getId()
	{
		return inventoryId.getId();
	}

	public InventoryID getInventoryID()
	{
		return inventoryId;
	}

	public synchronized Item[] getItems()
	{
		return items.toArray(new Item[0]);
	}

	public synchronized int size()
	{
		return items.size();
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

	public void add(Item item)
	{
		synchronized (this)
		{
			items.add(item);
		}
		client.containerChanged(this);
	}

	public void remove(Item item)
	{
		synchronized (this)
		{
			items.remove(item);
		}
		client.containerChanged(this);
	}

	@Override
	public String toString()
	{
		return inventoryId + Arrays.toString(getItems());
	}
}
