// Stand-in for the game client's RuneScapeProfileChanged event: the RS profile key changed.
package net.runelite.client.events;

public class RuneScapeProfileChanged
{
}
