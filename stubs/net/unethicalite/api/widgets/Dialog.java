// Stand-in for the automation client's Dialog: reads the current client's dialog state, records input.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	/** True while the client shows dialog options. */
	public static boolean isViewingOptions()
	{
		return !Static.requireClient().getDialogOptions().isEmpty();
	}

	public static boolean hasOption(Predicate<String> filter)
	{
		return Static.requireClient().getDialogOptions().stream().anyMatch(filter);
	}

	public static boolean isEnterInputOpen()
	{
		return Static.requireClient().isEnterInputOpen();
	}

	/** Logged "dialog enter amount N"; the amount input then closes. */
	public static void enterAmount(int amount)
	{
		Static.requireClient().act("dialog enter amount " + amount);
		Static.requireClient().setEnterInputOpen(false);
	}
}
