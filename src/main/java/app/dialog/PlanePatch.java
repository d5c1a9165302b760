/*
 * Rejects points with x < 2840 and y ≥ 3440 unless they are on plane 1; points outside that area
 * pass on any plane.
 */
package app.dialog;

import net.runelite.api.coords.WorldPoint;

class PlanePatch extends PatchLocation {
	final LocationIndex registry;

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	private static boolean intEquals(int a, int b) {
		return a == b;
	}

	private static boolean intGreaterOrEqual(int a, int b) {
		return a >= b;
	}

	@Override
	public boolean containsPoint(WorldPoint wp) {
		// Example: (2830, 3445, 1) passes, while (2830, 3445, 0) fails.
		return !intLess(wp.getX(), 2840) || !intGreaterOrEqual(wp.getY(), 3440) || intEquals(wp.getPlane(), 1);
	}

	PlanePatch(LocationIndex registry, String name, int regionId, boolean members, FarmingPatch... patches) {
		super(name, regionId, members, patches);
		this.registry = registry;
	}
}
