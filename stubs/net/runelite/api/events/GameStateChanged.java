// Stand-in for the game client's GameStateChanged event: the client posts it when its game state changes.
package net.runelite.api.events;

public class GameStateChanged
{
}
