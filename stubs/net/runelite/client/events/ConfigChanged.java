// Stand-in for the game client's ConfigChanged event: a setting was set or unset.
package net.runelite.client.events;

public class ConfigChanged
{
	private String group;
	private String profile;
	private String key;
	private String oldValue;
	private String newValue;

	public ConfigChanged()
	{
	}

	public ConfigChanged(String group, String profile, String key, String oldValue, String newValue)
	{
		this.group = group;
		this.profile = profile;
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	/** The RS profile key for profile settings, null for plain ones. */
	public String getProfile()
	{
		return profile;
	}

	public void setProfile(String profile)
	{
		this.profile = profile;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getOldValue()
	{
		return oldValue;
	}

	public void setOldValue(String oldValue)
	{
		this.oldValue = oldValue;
	}

	/** The stored text, null when the key was unset. */
	public String getNewValue()
	{
		return newValue;
	}

	public void setNewValue(String newValue)
	{
		this.newValue = newValue;
	}

	@Override
	public String toString()
	{
		return "ConfigChanged(group=" + group + ", profile=" + profile + ", key=" + key + ", newValue=" + newValue + ")";
	}
}
