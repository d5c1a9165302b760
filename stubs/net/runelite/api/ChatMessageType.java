// Stand-in for the game client's ChatMessageType: the kind of a chat-box message.
package net.runelite.api;

/**
 * Only two of RuneLite's many message kinds.
 */
public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM
}
