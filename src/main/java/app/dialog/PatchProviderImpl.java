package app.dialog;

import java.util.Comparator;
import java.util.stream.Stream;

import javax.inject.Inject;

public class PatchProviderImpl implements PatchProvider
{
	private final PatchTracker farmingContext;
	private final PatchPlanner patchConfig;
	private final LocationIndex registry;

	// For allotments, prefer the stage holding the given compost type (or weeds) with the highest ordinal;
	// otherwise fall back to the first stage of the same patch type.
	private FarmingPatch selectStage(FarmingPatch[] stages, Produce compostType) {
		FarmingPatch stage = null;
		if (refEquals(compostType.getPatchType(), PatchType.ALLOTMENT)) {
			// Every allotment stage must have a non-null state, since its compost type is read for
			// each one.
			stage = Stream.of(stages)
				.filter(npc -> refEquals(npc.getType(), PatchType.ALLOTMENT))
				.filter(npc -> !(refNotEquals(npc.getState().getProduce(), compostType) && !refEquals(npc.getState().getProduce(), Produce.WEEDS)))
				.max(Comparator.comparingInt(npc -> npc.getState().getProduce().ordinal()))
				.orElse(null);
		}
		// Reached for non-allotment types and when no allotment stage matched. Returns null if no
		// stage has the patch type.
		if (isNull(stage)) {
			stage = Stream.of(stages)
				.filter(npc -> refEquals(npc.getType(), compostType.getPatchType()))
				.findFirst()
				.orElse(null);
		}
		return stage;
	}

	/**
	 * This is an identity comparison, not equals(). It is only right for constants that exist
	 * once, such as enum values.
	 */
	private static boolean refEquals(Object o, Object o1) {
		return o == o1;
	}

	private static boolean refNotEquals(Object o, Object o1) {
		return o != o1;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	@Inject
	public PatchProviderImpl(PatchTracker farmingContext, PatchPlanner patchConfig, LocationIndex registry) {
		this.farmingContext = farmingContext;
		this.patchConfig = patchConfig;
		this.registry = registry;
	}

	@Override
	public PatchLocation getLocation() {
		return registry.getCurrentLocation();
	}

	@Override
	public boolean isEnabled() {
		return farmingContext.hasSelection();
	}

	@Override
	public FarmingPatch getTargetStage() {
		Produce compostType = farmingContext.getSelectedType();
		// With nothing selected, no stage is looked up.
		if (isNull(compostType)) {
			return null;
		} else {
			return selectStage(getLocation().getStages(), compostType);
		}
	}

}
