// Stand-in for the game client's OverlayPosition: where on the canvas an overlay sits.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	DYNAMIC,
	TOP_LEFT
}
