// Stand-in for the game client's MenuAction: menu entry kinds (only those the plug-in names).
package net.runelite.api;

/**
 * Lacks RuneLite's other kinds and their numeric ids.
 */
public enum MenuAction
{
	WIDGET_TARGET_ON_GAME_OBJECT,
	GAME_OBJECT_FIRST_OPTION,
	GAME_OBJECT_SECOND_OPTION,
	GAME_OBJECT_THIRD_OPTION,
	GAME_OBJECT_FOURTH_OPTION,
	GAME_OBJECT_FIFTH_OPTION
}
