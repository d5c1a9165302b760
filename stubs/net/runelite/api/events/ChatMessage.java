// Stand-in for the game client's ChatMessage event: a message added to the chat box.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;

public class ChatMessage
{
	private ChatMessageType type;
	private String name;
	private String message;
	private String sender;

	public ChatMessage()
	{
	}

	public ChatMessage(ChatMessageType type, String message)
	{
		this(type, "", message, null);
	}

	public ChatMessage(ChatMessageType type, String name, String message, String sender)
	{
		this.type = type;
		this.name = name;
		this.message = message;
		this.sender = sender;
	}

	public ChatMessageType getType()
	{
		return type;
	}

	public void setType(ChatMessageType type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getSender()
	{
		return sender;
	}

	public void setSender(String sender)
	{
		this.sender = sender;
	}
}
