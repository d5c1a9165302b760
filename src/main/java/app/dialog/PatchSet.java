/*
 * Mutable HashSet preloaded with five patch types: allotment, herb, flower, bush, seaweed.
 */
package app.dialog;

import java.util.HashSet;

class PatchSet extends HashSet<PatchType> {
    PatchSet() {
        add(PatchType.ALLOTMENT);
        add(PatchType.HERB);
        add(PatchType.FLOWER);
        add(PatchType.BUSH);
        add(PatchType.SEAWEED);
    }
}
