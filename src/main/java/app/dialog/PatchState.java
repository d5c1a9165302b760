/*
 * Summary of a patch group or of the birdhouse run; BirdhouseState.getStatus returns it in the
 * birdhouse test.
 */
package app.dialog;

/**
 * Summary state of a group of patches (or of the birdhouse run).
 */
public enum PatchState {
    COMPLETED,
    IN_PROGRESS,
    EMPTY,
    OCCUPIED,
    UNKNOWN
}
