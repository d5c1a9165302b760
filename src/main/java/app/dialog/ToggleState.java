/*
 * OFF has ordinal 0 and ON has ordinal 1, so reordering the constants changes what a stored value
 * means.
 */
package app.dialog;

/**
 * A stored on/off setting (the auto-weed varbit 5557 is compared with {@code ON.ordinal()}).
 */
public enum ToggleState {
    OFF,
    ON
}
