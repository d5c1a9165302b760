// Stand-in for the automation client's Vars: reads the current client's varbits and varps.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class Vars
{
	private Vars()
	{
	}

	public static int getBit(int varbitId)
	{
		return Static.requireClient().getVarbitValue(varbitId);
	}
}
