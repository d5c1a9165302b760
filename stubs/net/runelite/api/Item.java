// Stand-in for the game client's Item: records actions, plays no game.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import net.unethicalite.client.Static;

/**
 * An item in a container. In the inventory each non-stackable item is its own slot; in the bank
 * every item is one entry with a quantity.
 */
public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private boolean stackable;
	private String[] actions = new String[0];

	public Item(int id, String name, int quantity)
	{
		this.id = id;
		this.name = name == null ? "null" : name;
		this.quantity = quantity;
	}

	/** One non-stackable item. */
	public Item(int id, String name)
	{
		this(id, name, 1);
	}

	/** Sets whether the item stacks in one inventory slot; returns this. */
	public Item stackable(boolean stackable)
	{
		this.stackable = stackable;
		return this;
	}

	/** Sets the inventory actions (e.g. "Eat", "Drop"); returns this. */
	public Item actions(String... actions)
	{
		this.actions = actions == null ? new String[0] : actions;
		return this;
	}

	/** A copy with another quantity (same id, name, stackable, actions). */
	public Item copy(int quantity)
	{
		return new Item(id, name, quantity).stackable(stackable).actions(actions);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public boolean isStackable()
	{
		return stackable;
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return Arrays.stream(actions).anyMatch(filter);
	}

	public void interact(String action)
	{
		Static.requireClient().act("interact " + Client.quote(action) + " on " + describe());
	}

	public void useOn(Item target)
	{
		Static.requireClient().act("use " + describe() + " on " + target.describe());
	}

	public void useOn(TileObject target)
	{
		Static.requireClient().act("use " + describe() + " on " + target.describe());
	}

	public void useOn(NPC target)
	{
		Static.requireClient().act("use " + describe() + " on " + target.describe());
	}

	/** "item Name(id)", as action-log lines name it. */
	public String describe()
	{
		return "item " + name + "(" + id + ")";
	}
}
