package app.dialog;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public class PatchLocation {

	private final String name;
	private final int regionId;
	private final boolean members;
	private final FarmingPatch[] stages;

	/**
	 * The stages array is kept as passed, not copied, and each stage gets this location as its
	 * region.
	 */
	PatchLocation(String name, int regionId, boolean members, FarmingPatch... stages) {
		this.name = name;
		this.regionId = regionId;
		this.members = members;
		this.stages = stages;

		FarmingPatch[] stageArray = stages;
		int count = stageArray.length;

		for(int index = 0; intLess(index, count); ++index) {
			FarmingPatch stage = stageArray[index];
			stage.setRegion(this);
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

	public FarmingPatch findActiveStage() {
		FarmingPatch[] stageArray = stages;
		int count = stageArray.length;

		for(int index = 0; intLess(index, count); ++index) {
			FarmingPatch stage = stageArray[index];
			// This matches stages of type COMPOST or GIANT_COMPOST. The first match in array order
			// wins; if there is none, the method returns null.
			if (!refNotEquals(stage.getType(), PatchType.COMPOST) || refEquals(stage.getType(), PatchType.GIANT_COMPOST)) {
				return stage;
			}
		}

		return null;
	}

	public String getName() {
		return name;
	}

	public FarmingPatch[] getStages() {
		return stages;
	}

	/**
	 * Returns one ID per stage, in array order, with duplicates kept.
	 */
	public List<Integer> getStageIds() {
		List<Integer> ids = new ArrayList();
		FarmingPatch[] stageArray = stages;
		int count = stageArray.length;

		for(int index = 0; intLess(index, count); ++index) {
			FarmingPatch stage = stageArray[index];
			ids.add(stage.getStage());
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
