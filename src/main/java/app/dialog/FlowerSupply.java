/*
 * Each flower choice carries its Seed through getSeed. NOTHING carries null, so whatever reads the
 * seed must handle it.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Flower patch choice: NOTHING leaves the patch alone, DEFAULT uses the default flower.
 */
@Getter
@RequiredArgsConstructor
public enum FlowerSupply implements SeedSource {
    NOTHING(null),
    DEFAULT(Seed.DEFAULT),
    MARIGOLD(Seed.MARIGOLD),
    ROSEMARY(Seed.ROSEMARY),
    NASTURTIUM(Seed.NASTURTIUM),
    WOAD(Seed.WOAD),
    LIMPWURT(Seed.LIMPWURT),
    WHITE_LILY(Seed.WHITE_LILY);

    private final Seed seed;
}
