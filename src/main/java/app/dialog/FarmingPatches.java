package app.dialog;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FarmingPatches {
    public static final int varbitStart = 125;
    public static final int varbitEnd = 126;
    public static final Set<PatchType> trackedPatches = new PatchSet();

    public static final Set<Integer> compostIds = Stream.of(CompostType2.values())
            .filter(compostType -> trackedPatches.contains(compostType.getPatchType()) || compostType == CompostType2.WEEDS)
            .map(CompostType2::getId)
            .collect(Collectors.toUnmodifiableSet());
}
