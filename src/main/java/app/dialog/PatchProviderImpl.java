package app.dialog;

import java.util.Comparator;
import java.util.stream.Stream;

import javax.inject.Inject;

public class PatchProviderImpl implements PatchProvider
{
	private final PatchTracker patchTracker;
	private final PatchPlanner planner;
	private final LocationIndex registry;

	// For allotments, prefer the patch holding the given produce (or weeds) with the highest ordinal;
	// otherwise fall back to the first patch of the same patch type.
	private FarmingPatch selectPatch(FarmingPatch[] patches, Produce produce) {
		FarmingPatch patch = null;
		if (refEquals(produce.getPatchType(), PatchType.ALLOTMENT)) {
			// Every allotment patch must have a non-null state, since its produce is read for
			// each one.
			patch = Stream.of(patches)
				.filter(p -> refEquals(p.getType(), PatchType.ALLOTMENT))
				.filter(p -> !(refNotEquals(p.getState().getProduce(), produce) && !refEquals(p.getState().getProduce(), Produce.WEEDS)))
				.max(Comparator.comparingInt(p -> p.getState().getProduce().ordinal()))
				.orElse(null);
		}
		// Reached for non-allotment types and when no allotment patch matched. Returns null if no
		// patch has the patch type.
		if (isNull(patch)) {
			patch = Stream.of(patches)
				.filter(p -> refEquals(p.getType(), produce.getPatchType()))
				.findFirst()
				.orElse(null);
		}
		return patch;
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
	public PatchProviderImpl(PatchTracker patchTracker, PatchPlanner planner, LocationIndex registry) {
		this.patchTracker = patchTracker;
		this.planner = planner;
		this.registry = registry;
	}

	@Override
	public PatchLocation getLocation() {
		return registry.getCurrentLocation();
	}

	@Override
	public boolean isEnabled() {
		return patchTracker.hasSelection();
	}

	@Override
	public FarmingPatch getTargetPatch() {
		Produce produce = patchTracker.getSelectedType();
		// With nothing selected, no patch is looked up.
		if (isNull(produce)) {
			return null;
		} else {
			return selectPatch(getLocation().getPatches(), produce);
		}
	}

}
