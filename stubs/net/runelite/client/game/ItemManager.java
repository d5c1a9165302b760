// Stand-in for the game client's ItemManager: nothing of it is called.
package net.runelite.client.game;

public class ItemManager
{
}
