// Stand-in for the automation client's Movement: records walking, plays no game.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

/** Walking is only logged: the player does not move (tests move it with setWorldLocation). */
public final class Movement
{
	private Movement()
	{
	}

	/** Logged "walk to (x, y, plane)". */
	public static boolean walkTo(WorldPoint target)
	{
		Static.requireClient().act("walk to " + target);
		return true;
	}

	/** Logged "walk to area (x, y, plane) WxH". */
	public static boolean walkTo(WorldArea target)
	{
		Static.requireClient().act("walk to area " + target);
		return true;
	}

	/** Logged "walk to bank NAME area (x, y, plane) WxH". */
	public static boolean walkTo(BankLocation bank)
	{
		Static.requireClient().act("walk to bank " + bank.name() + " area " + bank.getArea());
		return true;
	}

	/**
	 * Whether a new walk (or click) should be issued now: true unless the local player is
	 * moving, i.e. the last walk has not finished yet.
	 */
	public static boolean shouldWalk()
	{
		Player local = Static.requireClient().getLocalPlayer();
		return local == null || !local.isMoving();
	}

	public static boolean isRunEnabled()
	{
		return Static.requireClient().isRunEnabled();
	}

	/** 0 to 100. */
	public static int getRunEnergy()
	{
		return Static.requireClient().getRunEnergy();
	}

	/** Logged "toggle run on" / "toggle run off"; the run setting flips. */
	public static void toggleRun()
	{
		Client client = Static.requireClient();
		boolean on = !client.isRunEnabled();
		client.act("toggle run " + (on ? "on" : "off"));
		client.setRunEnabled(on);
	}
}
