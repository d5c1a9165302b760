/*
 * Ties each compost kind to its item id and the BucketKind the leprechaun stores it as. of maps a
 * compost bin's produce to the kind it yields.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The compost kind applied to a patch (config choice and tracked state). */
@Getter
@RequiredArgsConstructor
public enum CompostType {
    COMPOST(6032, BucketKind.COMPOST),
    SUPER_COMPOST(6034, BucketKind.SUPER_COMPOST),
    ULTRA_COMPOST(21483, BucketKind.ULTRA_COMPOST),
    // Fertile Soil: cast, no item carried
    LUNAR_SPELL(-1, null);

    /**
     * LUNAR_SPELL carries -1 and a null bucketKind, so code that reads either value has to handle
     * that constant apart.
     */
    private final int itemId;
    private final BucketKind bucketKind;

    /** The compost kind a compost bin's contents yield, null for other produce. */
    public static CompostType of(Produce produce) {
        // Giant bins yield the same kind as ordinary ones, e.g. GIANT_SUPERCOMPOST gives
        // SUPER_COMPOST.
        if (produce == Produce.COMPOST || produce == Produce.GIANT_COMPOST) {
            return COMPOST;
        }
        if (produce == Produce.SUPERCOMPOST || produce == Produce.GIANT_SUPERCOMPOST) {
            return SUPER_COMPOST;
        }
        if (produce == Produce.ULTRACOMPOST || produce == Produce.GIANT_ULTRACOMPOST) {
            return ULTRA_COMPOST;
        }
        return null;
    }
}
