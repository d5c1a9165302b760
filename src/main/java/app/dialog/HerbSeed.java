/*
 * Each herb choice carries its Seed through getSeed. NOTHING carries null, and DEFAULT carries
 * Seed.DEFAULT, whose resolution to a concrete herb lies outside this enum.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Herb patch choice: NOTHING leaves the patch alone, DEFAULT uses the default herb.
 */
@Getter
@RequiredArgsConstructor
public enum HerbSeed implements SeedSource {
    NOTHING(null),
    DEFAULT(Seed.DEFAULT),
    GUAM(Seed.GUAM),
    MARRENTILL(Seed.MARRENTILL),
    TARROMIN(Seed.TARROMIN),
    HARRALANDER(Seed.HARRALANDER),
    RANARR(Seed.RANARR),
    TOADFLAX(Seed.TOADFLAX),
    IRIT(Seed.IRIT),
    AVANTOE(Seed.AVANTOE),
    KWUARM(Seed.KWUARM),
    SNAPDRAGON(Seed.SNAPDRAGON),
    CADANTINE(Seed.CADANTINE),
    LANTADYME(Seed.LANTADYME),
    DWARF_WEED(Seed.DWARF_WEED),
    TORSTOL(Seed.TORSTOL);

    private final Seed seed;
}
