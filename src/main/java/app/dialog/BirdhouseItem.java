/*
 * Item ids of the seeds a birdhouse is filled with, one per constant, read through getItemId.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The seeds a birdhouse is filled with: hop seeds only, so that none is a {@link Seed} item.
 */
@Getter
@RequiredArgsConstructor
public enum BirdhouseItem {
    BARLEY(5305),
    JUTE(5306),
    HAMMERSTONE(5307),
    ASGARNIAN(5308),
    YANILLIAN(5309),
    KRANDORIAN(5310),
    WILDBLOOD(5311);

    private final int itemId;
}
