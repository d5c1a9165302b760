// Stand-in for the automation client's Static: holds the current game client.
package net.unethicalite.client;

import net.runelite.api.Client;

public final class Static
{
	private static volatile Client client;

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	/** Set by the plug-in loader (tests without the loader set it themselves). */
	public static void setClient(Client client)
	{
		Static.client = client;
	}

	/** The current client; fails with a clear message when none was set. */
	public static Client requireClient()
	{
		Client c = client;
		if (c == null)
		{
			throw new IllegalStateException("no game client: call Static.setClient(client) or load the plug-in with PluginLoader");
		}
		return c;
	}
}
