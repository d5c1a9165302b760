// Stand-in for the game client's ObjectComposition: an object definition (name, actions, varbit).
package net.runelite.api;

public class ObjectComposition
{
	private final int id;
	private final String name;
	private final int varbitId;
	private final String[] actions;

	public ObjectComposition(int id, String name, int varbitId, String... actions)
	{
		this.id = id;
		this.name = name;
		this.varbitId = varbitId;
		this.actions = actions == null ? new String[0] : actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/** The varbit that picks this object's shown form; -1 when it has none. */
	public int getVarbitId()
	{
		return varbitId;
	}

	public String[] getActions()
	{
		return actions;
	}
}
