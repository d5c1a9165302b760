// Stand-in for the game client's GameStateChanged event.
package net.runelite.api.events;

import net.runelite.api.GameState;

public class GameStateChanged
{
	private GameState gameState;

	public GameStateChanged()
	{
	}

	public GameStateChanged(GameState gameState)
	{
		this.gameState = gameState;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setGameState(GameState gameState)
	{
		this.gameState = gameState;
	}
}
