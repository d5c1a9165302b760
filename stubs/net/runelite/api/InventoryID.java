// Stand-in for the game client's InventoryID: the item containers the stand-in holds.
package net.runelite.api;

/**
 * Only three of RuneLite's containers, with no numeric ids.
 */
public enum InventoryID
{
	INVENTORY,
	EQUIPMENT,
	BANK
}
