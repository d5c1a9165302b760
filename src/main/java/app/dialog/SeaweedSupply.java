/*
 * Maps the seaweed patch choice to the seed it plants; NOTHING carries a null seed.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Seaweed patch choice: NOTHING leaves the patches alone; giant seaweed grows from a seaweed spore.
 */
@Getter
@RequiredArgsConstructor
public enum SeaweedSupply implements SeedSource {
    NOTHING(null),
    GIANT_SEAWEED(Seed.SEAWEED_SPORE);

    private final Seed seed;
}
