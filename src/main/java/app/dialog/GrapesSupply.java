/*
 * The vine choice carries its Seed through getSeed, and NOTHING carries null.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Grape vine choice: NOTHING leaves the vines alone.
 */
@Getter
@RequiredArgsConstructor
public enum GrapesSupply implements SeedSource {
    NOTHING(null),
    GRAPES(Seed.GRAPES);

    private final Seed seed;
}
