/*
 * Narrows the base point test: three tiles in column 3753 and a band in four columns are rejected
 * on any plane, and all other points count only on plane 0.
 */
package app.dialog;

import net.runelite.api.coords.WorldPoint;

class MultiAreaPatch extends PatchLocation {
	final LocationIndex registry;

	private static boolean intGreaterOrEqual(int a, int b) {
		return a >= b;
	}

	private static boolean intLessOrEqual(int a, int b) {
		return a <= b;
	}

	private static boolean isZero(int a) {
		return a == 0;
	}

	private static boolean intNotEquals(int a, int b) {
		return a != b;
	}

	private static boolean intEquals(int a, int b) {
		return a == b;
	}

	@Override
	public boolean containsPoint(WorldPoint wp) {
		// Excludes a few specific tiles and columns; the rest counts only on ground level
		if (intEquals(wp.getX(), 3753) && intGreaterOrEqual(wp.getY(), 3868) && intLessOrEqual(wp.getY(), 3870)) {
			// Example: (3753, 3869) is rejected before the plane is looked at.
			return false;
		}
		// This is false only for x of 3728, 3729, 3746 or 3747 with y from 3830 to 3832; (3728,
		// 3831) ends false, (3728, 3833, 0) returns true.
		if (intNotEquals(wp.getX(), 3729) && intNotEquals(wp.getX(), 3728) && intNotEquals(wp.getX(), 3747) && !intEquals(wp.getX(), 3746)
				|| !intLessOrEqual(wp.getY(), 3832) || !intGreaterOrEqual(wp.getY(), 3830)) {
			return isZero(wp.getPlane());
		}
		return false;
	}

	MultiAreaPatch(LocationIndex registry, String name, int regionId, boolean members, FarmingPatch... patches) {
		super(name, regionId, members, patches);
		this.registry = registry;
	}
}
