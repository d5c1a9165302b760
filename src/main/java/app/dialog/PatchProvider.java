package app.dialog;

public interface PatchProvider {
	PatchLocation getLocation();

	boolean isEnabled();

	/**
	 * The shown implementation returns null when nothing is selected or no patch matches.
	 */
	FarmingPatch getTargetPatch();
}
