// Stand-in for the automation client's Equipment: reads the current client's worn items.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Equipment
{
	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		return Arrays.asList(Static.requireClient().getItemContainer(InventoryID.EQUIPMENT).getItems());
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return getAll().stream().filter(filter).collect(Collectors.toList());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getAll().stream().anyMatch(filter);
	}

	public static boolean contains(int... ids)
	{
		return contains(Inventory.ofIds(ids));
	}

	/** Names match exactly. */
	public static boolean contains(String... names)
	{
		return contains(Inventory.ofNames(names));
	}
}
