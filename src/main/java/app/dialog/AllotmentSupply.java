/*
 * Each allotment choice carries the Seed it plants through the Lombok getter getSeed. NOTHING
 * carries null, so any reader of the seed has to handle that case.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Allotment choice: NOTHING leaves the patch alone, DEFAULT uses the default allotment seed.
 */
@Getter
@RequiredArgsConstructor
public enum AllotmentSupply implements SeedSource {
    NOTHING(null),
    DEFAULT(Seed.DEFAULT),
    POTATO(Seed.POTATO),
    ONION(Seed.ONION),
    CABBAGE(Seed.CABBAGE),
    TOMATO(Seed.TOMATO),
    SWEETCORN(Seed.SWEETCORN),
    STRAWBERRY(Seed.STRAWBERRY),
    WATERMELON(Seed.WATERMELON),
    SNAPE_GRASS(Seed.SNAPE_GRASS);

    private final Seed seed;
}
