// Stand-in for the game client's Config: marker of a plug-in settings interface.
package net.runelite.client.config;

public interface Config
{
}
