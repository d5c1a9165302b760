// Stand-in for the automation client's Bank: records actions; withdraw/deposit really move items.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

/**
 * The bank container holds one entry per item id with its quantity. Withdrawing moves items into
 * the inventory (a stackable item, or any item in NOTED mode, as one stack of the same id; other
 * items one per free slot); depositing moves them back. Neither checks that the bank is open.
 */
public final class Bank
{
	public enum WithdrawMode
	{
		ITEM,
		NOTED
	}

	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.requireClient().isBankOpen();
	}

	/**
	 * True when the bank is open. Otherwise, when a bank object or NPC (one with a "Bank" action)
	 * is interactable, clicks it, logged "bank open via object NAME(id) at (x, y, plane)", and
	 * the bank is open at once: returns true. With none in reach returns false (nothing logged).
	 */
	public static boolean open()
	{
		Client client = Static.requireClient();
		if (client.isBankOpen())
		{
			return true;
		}
		TileObject booth = TileObjects.getNearest(o -> o.hasAction("Bank"));
		String via = null;
		if (Reachable.isInteractable(booth))
		{
			via = booth.describe();
		}
		else
		{
			NPC banker = NPCs.getNearest(n -> n.hasAction("Bank"));
			if (Reachable.isInteractable(banker))
			{
				via = banker.describe();
			}
		}
		if (via == null)
		{
			return false;
		}
		client.act("bank open via " + via);
		client.setBankOpen(true);
		return true;
	}

	public static boolean contains(int... ids)
	{
		return Inventory.itemsOf(InventoryID.BANK).stream().anyMatch(Inventory.ofIds(ids));
	}

	/** With stacks, the quantity banked of the id; without, the number of its entries. */
	public static int getCount(boolean stacks, int id)
	{
		return Inventory.itemsOf(InventoryID.BANK).stream().filter(Inventory.ofIds(id))
			.mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static void withdraw(int id, int amount, WithdrawMode mode)
	{
		withdraw(Inventory.ofIds(id), amount, mode, String.valueOf(id));
	}

	public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode)
	{
		withdraw(filter, amount, mode, "<filter>");
	}

	public static void withdrawAll(int id, WithdrawMode mode)
	{
		withdraw(id, Integer.MAX_VALUE, mode);
	}

	public static void withdrawAll(Predicate<Item> filter, WithdrawMode mode)
	{
		withdraw(filter, Integer.MAX_VALUE, mode);
	}

	/**
	 * Moves up to amount of the first matching bank item into the inventory. Logged
	 * "bank withdraw item NAME(id) xN MODE" (with " (asked M)" or " (asked all)" when fewer moved),
	 * or "bank withdraw WHAT xM MODE: not in bank" / "...: inventory full".
	 */
	private static synchronized void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode, String what)
	{
		Client client = Static.requireClient();
		String asked = amount == Integer.MAX_VALUE ? "all" : String.valueOf(amount);
		ItemContainer bankC = client.getItemContainer(InventoryID.BANK);
		ItemContainer invC = client.getItemContainer(InventoryID.INVENTORY);
		List<Item> bank = new ArrayList<>(Arrays.asList(bankC.getItems()));
		List<Item> inv = new ArrayList<>(Arrays.asList(invC.getItems()));

		Item banked = bank.stream().filter(filter).filter(i -> i.getQuantity() > 0).findFirst().orElse(null);
		if (banked == null)
		{
			client.act("bank withdraw " + what + " x" + asked + " " + mode + ": not in bank");
			return;
		}

		int take = Math.min(amount, banked.getQuantity());
		if (banked.isStackable() || mode == WithdrawMode.NOTED)
		{
			int slot = indexOfStack(inv, banked.getId());
			if (slot >= 0 && inv.get(slot).isStackable())
			{
				inv.set(slot, inv.get(slot).copy(inv.get(slot).getQuantity() + take));
			}
			else if (inv.size() < Inventory.SIZE)
			{
				inv.add(banked.copy(take).stackable(true));
			}
			else
			{
				take = 0;
			}
		}
		else
		{
			take = Math.min(take, Inventory.SIZE - inv.size());
			for (int n = 0; n < take; n++)
			{
				inv.add(banked.copy(1));
			}
		}

		if (take <= 0)
		{
			client.act("bank withdraw " + banked.describe() + " x" + asked + " " + mode + ": inventory full");
			return;
		}

		int index = bank.indexOf(banked);
		if (banked.getQuantity() - take > 0)
		{
			bank.set(index, banked.copy(banked.getQuantity() - take));
		}
		else
		{
			bank.remove(index);
		}

		client.act("bank withdraw " + banked.describe() + " x" + take + " " + mode
			+ (String.valueOf(take).equals(asked) ? "" : " (asked " + asked + ")"));
		bankC.setItems(bank.toArray(new Item[0]));
		invC.setItems(inv.toArray(new Item[0]));
	}

	public static void depositAll(int... ids)
	{
		depositAll(Inventory.ofIds(ids), Arrays.toString(ids));
	}

	/** Names match exactly. */
	public static void depositAll(String... names)
	{
		depositAll(Inventory.ofNames(names), Arrays.stream(names).map(Client::quote).collect(Collectors.joining(", ", "[", "]")));
	}

	public static void depositAll(Predicate<Item> filter)
	{
		depositAll(filter, "<filter>");
	}

	/**
	 * Moves every matching inventory item into the bank. Logged once per item id,
	 * "bank deposit item NAME(id) xN", or "bank deposit-all WHAT: nothing to deposit".
	 */
	private static synchronized void depositAll(Predicate<Item> filter, String what)
	{
		Client client = Static.requireClient();
		ItemContainer bankC = client.getItemContainer(InventoryID.BANK);
		ItemContainer invC = client.getItemContainer(InventoryID.INVENTORY);
		List<Item> bank = new ArrayList<>(Arrays.asList(bankC.getItems()));
		List<Item> inv = new ArrayList<>(Arrays.asList(invC.getItems()));

		Map<Integer, Item> firstOfId = new LinkedHashMap<>();
		Map<Integer, Integer> totals = new LinkedHashMap<>();
		for (Item item : inv)
		{
			if (filter.test(item))
			{
				firstOfId.putIfAbsent(item.getId(), item);
				totals.merge(item.getId(), item.getQuantity(), Integer::sum);
			}
		}
		if (totals.isEmpty())
		{
			client.act("bank deposit-all " + what + ": nothing to deposit");
			return;
		}
		inv.removeIf(filter);

		for (Map.Entry<Integer, Integer> e : totals.entrySet())
		{
			Item item = firstOfId.get(e.getKey());
			int slot = indexOfStack(bank, e.getKey());
			if (slot >= 0)
			{
				bank.set(slot, bank.get(slot).copy(bank.get(slot).getQuantity() + e.getValue()));
			}
			else
			{
				bank.add(item.copy(e.getValue()));
			}
			client.act("bank deposit " + item.describe() + " x" + e.getValue());
		}
		invC.setItems(inv.toArray(new Item[0]));
		bankC.setItems(bank.toArray(new Item[0]));
	}

	private static int indexOfStack(List<Item> items, int id)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).getId() == id)
			{
				return i;
			}
		}
		return -1;
	}
}
