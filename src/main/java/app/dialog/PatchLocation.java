package app.dialog;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public class PatchLocation {

	private final String name;
	private final int regionId;
	private final boolean members;
	private final FarmingPatch[] patches;

	/**
	 * The patches array is kept as passed, not copied, and each patch gets this location as its
	 * region.
	 */
	PatchLocation(String name, int regionId, boolean members, FarmingPatch... patches) {
		this.name = name;
		this.regionId = regionId;
		this.members = members;
		this.patches = patches;

		for(int index = 0; intLess(index, patches.length); ++index) {
			FarmingPatch patch = patches[index];
			patch.setRegion(this);
		}

	}

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	private static boolean intEquals(int a, int b) {
		return a == b;
	}

	@Override
	public String toString() {
		return name;
	}


	public boolean isInRegion(Client client) {
		int currentPlayerRegionId = client.getLocalPlayer().getWorldLocation().getRegionID();
		return intEquals(currentPlayerRegionId, regionId);
	}

	public FarmingPatch findCompostBin() {
		for(int index = 0; intLess(index, patches.length); ++index) {
			FarmingPatch patch = patches[index];
			// This matches patches of type COMPOST or GIANT_COMPOST. The first match in array order
			// wins; if there is none, the method returns null.
			if (!refNotEquals(patch.getType(), PatchType.COMPOST) || refEquals(patch.getType(), PatchType.GIANT_COMPOST)) {
				return patch;
			}
		}

		return null;
	}

	public String getName() {
		return name;
	}

	public FarmingPatch[] getPatches() {
		return patches;
	}

	/**
	 * Returns one farmer ID per patch, in array order, with duplicates kept.
	 */
	public List<Integer> getFarmerIds() {
		List<Integer> ids = new ArrayList<>();

		for(int index = 0; intLess(index, patches.length); ++index) {
			FarmingPatch patch = patches[index];
			ids.add(patch.getFarmerId());
		}

		return ids;
	}

	public boolean isMembers() {
		return members;
	}

	public int getRegionId() {
		return regionId;
	}

	/**
	 * The base class accepts every point; subclasses narrow it.
	 */
	public boolean containsPoint(WorldPoint mapPoint) {
		return true;
	}

	private static boolean refNotEquals(Object a, Object b) {
		return a != b;
	}

	private static boolean refEquals(Object a, Object b) {
		return a == b;
	}

}
