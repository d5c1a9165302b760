// Stand-in for the game client's ClientTick event: posted every client frame.
package net.runelite.api.events;

public class ClientTick
{
}
