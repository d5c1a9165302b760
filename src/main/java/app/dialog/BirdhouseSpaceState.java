/*
 * Turns a space's varp value into one of four states. BirdhouseState calls of on every read.
 */
package app.dialog;

/**
 * The state of a birdhouse space.
 */
public enum BirdhouseSpaceState {
    EMPTY,
    BUILT,
    SEEDED,
    UNKNOWN;

    // The space's varp: 0 = no birdhouse; birdhouse type t (0 regular .. 8 redwood) gives 3t+1 and 3t+2 built
    // without seeds and 3t+3 seeded (full 50 minutes later); any other value is unknown.
    public static BirdhouseSpaceState of(int varpValue) {
        if (varpValue == 0) {
            return EMPTY;
        }
        // The upper bound is three values per BirdhouseType, so 9 × 3 = 27: 27 gives SEEDED, while
        // 28 and any negative value give UNKNOWN.
        if (varpValue < 0 || varpValue > BirdhouseType.values().length * 3) {
            return UNKNOWN;
        }
        // For example, 1 and 2 give BUILT, and 3 gives SEEDED.
        return varpValue % 3 == 0 ? SEEDED : BUILT;
    }
}
