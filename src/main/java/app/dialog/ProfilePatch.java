/*
 * Immutable value pairing a FarmingPatch with an rsProfileKey string.
 */
package app.dialog;

import lombok.Value;

/**
 * Lombok generates the constructor, getters, equals and hashCode.
 */
@Value
public class ProfilePatch {

    private final FarmingPatch patch;

    private final String rsProfileKey;
}
