/*
 * Maps each item the tool leprechaun stores to the widget children used to store and withdraw it.
 * fromItem turns an inventory item into its kind, so the deposit and withdraw code can find the
 * right slot.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Item;

/**
 * What the tool leprechaun stores. The fill child is the item's slot on the store side (widget group 126),
 * the alt child its slot on the withdraw side (widget group 125).
 */
@Getter
@RequiredArgsConstructor
public enum BucketKind {
    /**
     * On every constant, the alt child is the fill child plus 8.
     */
    RAKE(5341, 1, 9),
    SEED_DIBBER(5343, 2, 10),
    SPADE(952, 3, 11),
    SECATEURS(5329, 4, 12),
    PLANT_CURE(6036, 5, 13),
    EMPTY_BUCKET(1925, 6, 14),
    COMPOST(6032, 7, 15),
    SUPER_COMPOST(6034, 8, 16),
    ULTRA_COMPOST(21483, 9, 17),
    BOTTOMLESS_BUCKET(22997, 10, 18);

    /**
     * Holds one id per kind, so any other item that should count as the same kind has to be
     * special-cased in fromItem.
     */
    private final int requiredItem;
    private final int fillWidgetChild;
    private final int altWidgetChild;

    /** The kind an item counts as, null for items the leprechaun does not store. */
    public static BucketKind fromItem(Item item) {
        int id = item.getId();
        if (id == 7409) {
            return SECATEURS; // magic secateurs
        }
        if (id == 22994) {
            return BOTTOMLESS_BUCKET; // empty bottomless compost bucket
        }
        for (BucketKind kind : values()) {
            if (kind.requiredItem == id) {
                return kind;
            }
        }
        return null;
    }
}
