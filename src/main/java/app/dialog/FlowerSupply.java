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
    DEFAULT(Fuel.DEFAULT),
    MARIGOLD(Fuel.MARIGOLD),
    ROSEMARY(Fuel.ROSEMARY),
    NASTURTIUM(Fuel.NASTURTIUM),
    WOAD(Fuel.WOAD),
    LIMPWURT(Fuel.LIMPWURT),
    WHITE_LILY(Fuel.WHITE_LILY);

    private final Fuel seed;
}
