// Stand-in for the automation client's bank-loadout setting: the name of the chosen loadout.
package net.runelite.client.plugins.squire.bankloadouts;

import net.runelite.client.plugins.squire.BankLoadouts;

/** A config value, read back from its stored name through the (String) constructor. */
public class LoadoutChoice
{
	private final String selected;

	public LoadoutChoice(String selected)
	{
		this.selected = selected;
	}

	public String getSelected()
	{
		return selected;
	}

	/** The registered BankLoadout of that name when type accepts a BankLoadout, else null. */
	public <T> T selected(Class<T> type)
	{
		if (type.isAssignableFrom(BankLoadout.class))
		{
			return type.cast(BankLoadouts.get(selected));
		}
		return null;
	}
}
