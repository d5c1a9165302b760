/*
 * Accepts a point only when its y is below 3272, ignoring x and plane; y 3271 passes and 3272
 * fails.
 */
package app.dialog;

import net.runelite.api.coords.WorldPoint;

class SouthernPatch extends PatchLocation {
	final LocationIndex registry;

	SouthernPatch(LocationIndex registry, String name, int regionId, boolean members, FarmingPatch... patches) {
		super(name, regionId, members, patches);
		this.registry = registry;
	}

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	@Override
	public boolean containsPoint(WorldPoint wp) {
		return intLess(wp.getY(), 3272);
	}

}
