// Stand-in for the automation client's Inventory: reads the current client's inventory.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** 28 slots; each Item is one slot (a stackable item is one slot holding its quantity). */
public final class Inventory
{
	public static final int SIZE = 28;

	private Inventory()
	{
	}

	public static List<Item> getAll()
	{
		return itemsOf(InventoryID.INVENTORY);
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return getAll().stream().filter(filter).collect(Collectors.toList());
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(ofIds(ids));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return contains(ofIds(ids));
	}

	/** Names match exactly. */
	public static boolean contains(String... names)
	{
		return contains(ofNames(names));
	}

	/** The number of slots holding these ids (a stack counts once). */
	public static int getCount(int... ids)
	{
		return getAll(ofIds(ids)).size();
	}

	public static boolean isFull()
	{
		return getAll().size() >= SIZE;
	}

	/** The items of one of the client's containers (inventory, equipment or bank), in order. */
	static List<Item> itemsOf(InventoryID id)
	{
		return Arrays.asList(Static.requireClient().getItemContainer(id).getItems());
	}

	static Predicate<Item> ofIds(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}

	static Predicate<Item> ofNames(String... names)
	{
		return i -> Arrays.asList(names).contains(i.getName());
	}
}
