/*
 * Shared constants: a varbit range, the patch types being tracked, and the produce ids whose patch
 * type is tracked, plus weeds.
 */
package app.dialog;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FarmingPatches {
    public static final int varbitStart = 125;
    public static final int varbitEnd = 126;
    public static final Set<PatchType> trackedPatches = new PatchSet();

    /**
     * Evaluated at class load from trackedPatches, so it must stay declared after that field; the
     * result cannot be modified.
     */
    public static final Set<Integer> compostIds = Stream.of(Produce.values())
            .filter(compostType -> trackedPatches.contains(compostType.getPatchType()) || compostType == Produce.WEEDS)
            .map(Produce::getId)
            .collect(Collectors.toUnmodifiableSet());
}
