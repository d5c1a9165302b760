/*
 * Narrows the base point test: inside the box x ≥ 2816, y < 3456 a point counts only with x <
 * 2840, y ≥ 3440 on plane 0.
 */
package app.dialog;

import net.runelite.api.coords.WorldPoint;

class BoundedPatch extends PatchLocation {
	final LocationIndex registry;

	BoundedPatch(LocationIndex registry, String name, int regionId, boolean members, FarmingPatch... patches) {
		super(name, regionId, members, patches);
		this.registry = registry;
	}

	private static boolean intGreaterOrEqual(int a, int b) {
		return a >= b;
	}

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	private static boolean isZero(int a) {
		return a == 0;
	}

	@Override
	public boolean containsPoint(WorldPoint wp) {
		// Inside the outer box only the ground-level inner box counts; everything else is accepted
		if (intGreaterOrEqual(wp.getX(), 2816) && intLess(wp.getY(), 3456)) {
			// Example: (2830, 3445, plane 0) passes, but plane 1 fails, and so does (2850, 3445,
			// 0).
			return intLess(wp.getX(), 2840) && intGreaterOrEqual(wp.getY(), 3440) && isZero(wp.getPlane());
		}
		return true;
	}
}
