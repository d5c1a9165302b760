/*
 * The declaration order is what values() and ordinal() report, so reordering the constants changes
 * which activity comes first.
 */
package app.dialog;

/**
 * The activities of a run, taken in this order.
 */
public enum FarmerActivity {
    BIRDHOUSE,
    // The farm-patch run (the herb run)
    FARM_PATCHES
}
