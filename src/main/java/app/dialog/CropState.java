/*
 * The conditions a patch can be in, each with the Color its overlay is drawn in, read through
 * getColor.
 */
package app.dialog;

import java.awt.Color;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The condition a patch's varbit value reports; the colour marks it on the overlay. */
@Getter
@RequiredArgsConstructor
public enum CropState {
    GROWING(Color.YELLOW),
    HARVESTABLE(Color.GREEN),
    DISEASED(Color.ORANGE),
    DEAD(Color.RED),
    EMPTY(Color.GRAY),
    FILLING(Color.CYAN);

    private final Color color;
}
