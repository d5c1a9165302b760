/*
 * Each bush choice carries the Seed it plants through getSeed. NOTHING carries null, so whatever
 * reads the seed must cope with it.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Bush patch choice: NOTHING leaves the patch alone, DEFAULT uses the default bush.
 */
@Getter
@RequiredArgsConstructor
public enum BushSupply implements SeedSource {
    NOTHING(null),
    DEFAULT(Seed.DEFAULT),
    REDBERRY(Seed.REDBERRY),
    CADAVABERRY(Seed.CADAVABERRY),
    DWELLBERRY(Seed.DWELLBERRY),
    JANGERBERRY(Seed.JANGERBERRY),
    WHITEBERRY(Seed.WHITEBERRY),
    POISON_IVY(Seed.POISON_IVY);

    private final Seed seed;
}
