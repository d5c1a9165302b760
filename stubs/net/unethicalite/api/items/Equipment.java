// Stand-in for the automation client's Equipment: reads the current client's worn items.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;

public final class Equipment
{
	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		return Inventory.itemsOf(InventoryID.EQUIPMENT);
	}

	public static boolean contains(int... ids)
	{
		return getAll().stream().anyMatch(Inventory.ofIds(ids));
	}
}
