// Stand-in for the game client's MenuAction: menu entry kinds (only those the plug-in names).
package net.runelite.api;

public enum MenuAction
{
	WIDGET_TARGET_ON_GAME_OBJECT(1),
	GAME_OBJECT_FIRST_OPTION(3),
	GAME_OBJECT_SECOND_OPTION(4),
	GAME_OBJECT_THIRD_OPTION(5),
	GAME_OBJECT_FOURTH_OPTION(6),
	GAME_OBJECT_FIFTH_OPTION(1001);

	private final int id;

	MenuAction(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
