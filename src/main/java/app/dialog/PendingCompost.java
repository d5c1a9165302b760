/*
 * Holds one pending compost entry: a timeout instant, a world location and a farming patch, all
 * final and set through the all-args constructor. equals and hashCode compare all three fields,
 * and a null field only matches another null. Both methods read their booleans and hash constants
 * from the static values table, so that table must be filled before either is called.
 */
package app.dialog;

import com.google.common.annotations.VisibleForTesting;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.runelite.api.coords.WorldPoint;

@AllArgsConstructor
@Data
@VisibleForTesting
final class PendingCompost {
  /**
   * Lookup table filled once by the static initializer: index 0 is 1, used as true and as the hash
   * seed; index 1 is 0, used as false; index 2 is the hash multiplier and index 3 is the hash
   * value for a null field.
   */
  private static int[] values;
  
  private final Instant timeout;
  
  private final WorldPoint patchLocation;
  
  private final FarmingPatch farmingPatch;
  
  static {
    initValues();
  }
  
  private static void initValues() {
    values = new int[4];
    values[0] = 1;
    // Evaluates to 0, so every `values[1] != 0` check in equals yields false.
    values[1] = 2 - 2;
    // hash multiplier
    values[2] = 59;
    // hash value used for null fields
    values[3] = 43;
  }
  
  private static boolean isNull(Object value) {
    return value == null;
  }
  
  private static boolean isNotNull(Object value) {
    return value != null;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return values[0] != 0; 
    // A null argument or one of another type fails the instanceof check and returns false, which
    // keeps the cast below from throwing.
    if (isZero(o instanceof PendingCompost ? 1 : 0))
      return values[1] != 0; 
    PendingCompost o2 = (PendingCompost)o;
    Instant thisTimeout = getTimeout(), otherTimeout = o2.getTimeout();
    // Two null timeouts count as equal; a null on only one side returns false, and otherwise the
    // field's own equals decides.
    if (isNull(thisTimeout)) {
      if (isNotNull(otherTimeout)) {
        return values[1] != 0;
      } 
    } else if (isZero(thisTimeout.equals(otherTimeout) ? 1 : 0))
      return values[1] != 0; 
    WorldPoint thisPatchLocation = getPatchLocation(), otherPatchLocation = o2.getPatchLocation();
    if (isNull(thisPatchLocation)) {
      if (isNotNull(otherPatchLocation)) {
        return values[1] != 0;
      } 
    } else if (isZero(thisPatchLocation.equals(otherPatchLocation) ? 1 : 0))
      return values[1] != 0; 
    FarmingPatch thisFarmingPatch = getFarmingPatch(), otherFarmingPatch = o2.getFarmingPatch();
    if (isNull(thisFarmingPatch)) {
      if (isNotNull(otherFarmingPatch)) {
        return values[1] != 0;
      } 
    } else if (isZero(thisFarmingPatch.equals(otherFarmingPatch) ? 1 : 0))
      return values[1] != 0; 
    // Reached only when all three fields matched.
    return values[0] != 0;
  }
  
  @Override
  public String toString() {
    return "CompostTracker.PendingCompost(timeout=" + getTimeout() + ", patchLocation=" + getPatchLocation() + ", farmingPatch=" + getFarmingPatch() + ")";
  }
  
  private static boolean isZero(int value) {
    return value == 0;
  }
  
  @Override
  public int hashCode() {
    // With all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642. Int overflow
    // wraps silently, and equal objects still get equal hashes because the same fields feed both
    // methods.
    int n = values[0];
    Instant timeout = getTimeout();
    n = n * values[2] + (isNull(timeout) ? values[3] : timeout.hashCode());
    WorldPoint patchLocation = getPatchLocation();
    n = n * values[2] + (isNull(patchLocation) ? values[3] : patchLocation.hashCode());
    FarmingPatch farmingPatch = getFarmingPatch();
    n = n * values[2] + (isNull(farmingPatch) ? values[3] : farmingPatch.hashCode());
    return n;
  }
}
