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
    DEFAULT(Fuel.DEFAULT),
    GUAM(Fuel.GUAM),
    MARRENTILL(Fuel.MARRENTILL),
    TARROMIN(Fuel.TARROMIN),
    HARRALANDER(Fuel.HARRALANDER),
    RANARR(Fuel.RANARR),
    TOADFLAX(Fuel.TOADFLAX),
    IRIT(Fuel.IRIT),
    AVANTOE(Fuel.AVANTOE),
    KWUARM(Fuel.KWUARM),
    SNAPDRAGON(Fuel.SNAPDRAGON),
    CADANTINE(Fuel.CADANTINE),
    LANTADYME(Fuel.LANTADYME),
    DWARF_WEED(Fuel.DWARF_WEED),
    TORSTOL(Fuel.TORSTOL);

    private final Fuel seed;
}
