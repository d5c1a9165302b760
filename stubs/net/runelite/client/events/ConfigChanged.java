// Stand-in for the game client's ConfigChanged event: a setting was set or unset.
package net.runelite.client.events;

public class ConfigChanged
{
	private final String group;

	public ConfigChanged(String group)
	{
		this.group = group;
	}

	public String getGroup()
	{
		return group;
	}
}
