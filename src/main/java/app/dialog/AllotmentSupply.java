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
    DEFAULT(Fuel.DEFAULT),
    POTATO(Fuel.POTATO),
    ONION(Fuel.ONION),
    CABBAGE(Fuel.CABBAGE),
    TOMATO(Fuel.TOMATO),
    SWEETCORN(Fuel.SWEETCORN),
    STRAWBERRY(Fuel.STRAWBERRY),
    WATERMELON(Fuel.WATERMELON),
    SNAPE_GRASS(Fuel.SNAPE_GRASS);

    private final Fuel seed;
}
