/*
 * Supplies one Seed through a single getter each implementation defines.
 */
package app.dialog;

public interface SeedSource {
  Seed getSeed();
}
