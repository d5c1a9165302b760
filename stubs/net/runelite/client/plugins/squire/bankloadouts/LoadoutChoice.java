// Stand-in for the automation client's bank-loadout setting: the name of the chosen loadout.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Objects;
import net.runelite.client.plugins.squire.BankLoadouts;

/**
 * A config value: stored as its name (toString), read back through the (String) constructor.
 */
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

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LoadoutChoice && Objects.equals(((LoadoutChoice) o).selected, selected);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(selected);
	}

	@Override
	public String toString()
	{
		return String.valueOf(selected);
	}
}
