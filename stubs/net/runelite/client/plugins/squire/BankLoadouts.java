// Stand-in for the automation client's BankLoadouts: a registry of loadouts; withdraw moves items.
package net.runelite.client.plugins.squire;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public final class BankLoadouts
{
	private static final Map<String, BankLoadout> loadouts = new ConcurrentHashMap<>();

	private BankLoadouts()
	{
	}

	public static void register(BankLoadout loadout)
	{
		loadouts.put(loadout.getName(), loadout);
	}

	/** The loadout of that name, null when none is registered. */
	public static BankLoadout get(String name)
	{
		return name == null ? null : loadouts.get(name);
	}

	public static void clear()
	{
		loadouts.clear();
	}

	/**
	 * Logged "bank loadout withdraw NAME", then withdraws from the bank what the inventory lacks
	 * of each id of the setup (counted in slots, -1 skipped) with Bank.withdraw (which logs each
	 * move). The second argument is accepted and not used by the stand-in. Returns a completed
	 * future: true when the inventory then holds the whole setup.
	 */
	public static CompletableFuture<Boolean> withdraw(BankLoadout loadout, boolean flag)
	{
		Static.requireClient().act("bank loadout withdraw " + loadout.getName());
		Map<Integer, Integer> needed = new LinkedHashMap<>();
		for (int id : loadout.getInventorySetup().getIds())
		{
			if (id != -1)
			{
				needed.merge(id, 1, Integer::sum);
			}
		}
		boolean complete = true;
		for (Map.Entry<Integer, Integer> e : needed.entrySet())
		{
			int missing = e.getValue() - Inventory.getCount(e.getKey());
			if (missing > 0)
			{
				Bank.withdraw(e.getKey(), missing, Bank.WithdrawMode.ITEM);
			}
			if (Inventory.getCount(e.getKey()) < e.getValue())
			{
				complete = false;
			}
		}
		return CompletableFuture.completedFuture(complete);
	}
}
