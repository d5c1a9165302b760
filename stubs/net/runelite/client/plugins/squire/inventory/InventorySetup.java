// Stand-in for the automation client's InventorySetup: the item id of each inventory slot.
package net.runelite.client.plugins.squire.inventory;

public class InventorySetup
{
	private final int[] ids;

	/** One id per slot, -1 for an empty slot. */
	public InventorySetup(int... ids)
	{
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}
}
