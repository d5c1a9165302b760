// Stand-in for the game client's GameState: the client's connection state.
package net.runelite.api;

/**
 * Lacks RuneLite's HOPPING and CONNECTION_LOST, so of() maps their numbers to UNKNOWN.
 */
public enum GameState
{
	UNKNOWN(-1),
	LOGIN_SCREEN(10),
	LOGIN_SCREEN_AUTHENTICATOR(11),
	LOGGING_IN(20),
	LOADING(25),
	LOGGED_IN(30);

	private final int state;

	GameState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	/** The constant with this state number, UNKNOWN for others. */
	public static GameState of(int state)
	{
		for (GameState gs : values())
		{
			if (gs.state == state)
			{
				return gs;
			}
		}
		return UNKNOWN;
	}
}
