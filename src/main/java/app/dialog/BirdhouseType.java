/*
 * Per birdhouse type, the logs it is made from and the built birdhouse item; getSpotsRemaining
 * counts both ids of the configured type. Adding or removing a constant moves
 * BirdhouseSpaceState.of's upper bound, which is three times the count.
 */
package app.dialog;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The birdhouse built on each space (config choice): the logs it is made of and the birdhouse item.
 */
@Getter
@RequiredArgsConstructor
public enum BirdhouseType {
    REGULAR(1511, 21512),
    OAK(1521, 21515),
    WILLOW(1519, 21518),
    TEAK(6333, 21521),
    MAPLE(1517, 22192),
    MAHOGANY(6332, 22195),
    YEW(1515, 22198),
    MAGIC(1513, 22201),
    REDWOOD(19669, 22204);

    private final int logId;
    private final int birdhouseId;
}
