/*
 * Maps the player animation ids seen while harvesting to the kind of patch being harvested.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** The player animations of harvesting a patch. */
@Getter
@RequiredArgsConstructor
public enum HarvestAnimation {
    HERB(2282),
    ALLOTMENT(830),
    BUSH(2281),
    FLOWER(2292),
    FRUIT_TREE(2280);

    private final int animationId;

    /**
     * Linear scan: 830 gives ALLOTMENT, and an id no constant lists gives null.
     */
    public static HarvestAnimation forAnimation(int animationId) {
        for (HarvestAnimation animation : values()) {
            if (animation.animationId == animationId) {
                return animation;
            }
        }
        return null;
    }
}
