// Stand-in for the game client's OverlayLayer: where in the frame an overlay draws.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	ABOVE_SCENE
}
