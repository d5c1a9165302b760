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
    DEFAULT(Fuel.DEFAULT),
    REDBERRY(Fuel.REDBERRY),
    CADAVABERRY(Fuel.CADAVABERRY),
    DWELLBERRY(Fuel.DWELLBERRY),
    JANGERBERRY(Fuel.JANGERBERRY),
    WHITEBERRY(Fuel.WHITEBERRY),
    POISON_IVY(Fuel.POISON_IVY);

    private final Fuel seed;
}
