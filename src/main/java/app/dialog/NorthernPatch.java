/*
 * Accepts a point only when its y is at least 3272, whatever its x or plane; SouthernPatch accepts
 * exactly the remaining rows.
 */
package app.dialog;

import net.runelite.api.coords.WorldPoint;

class NorthernPatch extends PatchLocation {
	final LocationIndex registry;

	private static boolean intGreaterOrEqual(int a, int b) {
		return a >= b;
	}

	@Override
	public boolean containsPoint(WorldPoint wp) {
		return intGreaterOrEqual(wp.getY(), 3272);
	}

	NorthernPatch(LocationIndex registry, String name, int regionId, boolean members, FarmingPatch... patches) {
		super(name, regionId, members, patches);
		this.registry = registry;
	}
}
