/*
 * Groups patch kinds whose completion is tracked together; the regular and big compost bins both
 * use COMPOST.
 */
package app.dialog;

/** The groups of patches whose completion is tracked together (PatchType.getConfig). */
public enum PatchConfig {
    ALLOTMENT,
    HERB,
    FLOWER,
    BUSH,
    GRAPES,
    SEAWEED,
    COMPOST
}
