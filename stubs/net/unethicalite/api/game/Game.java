// Stand-in for the automation client's Game: records actions, plays no game.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return Static.requireClient().getGameState();
	}

	public static boolean isOnLoginScreen()
	{
		GameState state = getState();
		return state == GameState.LOGIN_SCREEN || state == GameState.LOGIN_SCREEN_AUTHENTICATOR;
	}

	/** Logged "logout"; the client then shows the login screen. */
	public static void logout()
	{
		Static.requireClient().act("logout");
		Static.requireClient().setGameState(GameState.LOGIN_SCREEN);
	}
}
