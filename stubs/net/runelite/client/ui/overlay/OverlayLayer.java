// Stand-in for the game client's OverlayLayer: where in the frame an overlay draws.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	UNDER_WIDGETS,
	ABOVE_SCENE,
	ABOVE_WIDGETS,
	ALWAYS_ON_TOP
}
