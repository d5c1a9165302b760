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
		return Arrays.asList(Static.requireClient().getItemContainer(InventoryID.INVENTORY).getItems());
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return getAll().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(ofIds(ids));
	}

	public static List<Item> getAll(String... names)
	{
		return getAll(ofNames(names));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(ofIds(ids));
	}

	/** Names match exactly. */
	public static Item getFirst(String... names)
	{
		return getFirst(ofNames(names));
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
		return getCount(false, ids);
	}

	/** With stacks, the summed quantities of these ids; without, the number of slots. */
	public static int getCount(boolean stacks, int... ids)
	{
		return getAll(ids).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}

	public static boolean isEmpty()
	{
		return getAll().isEmpty();
	}

	public static int getFreeSlots()
	{
		return Math.max(0, SIZE - getAll().size());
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
