// Stand-in for the game client's ObjectComposition: an object definition (here only its varbit).
package net.runelite.api;

public class ObjectComposition
{
	private final int varbitId;

	public ObjectComposition(int varbitId)
	{
		this.varbitId = varbitId;
	}

	/** The varbit that picks this object's shown form; -1 when it has none. */
	public int getVarbitId()
	{
		return varbitId;
	}
}
