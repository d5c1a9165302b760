/*
 * A base class for birdhouse tasks. Its run() method passes control to the subclass's
 * processTarget only when four checks pass: the farmer's current stage is BIRDHOUSE, birdhouses
 * are enabled in the config, the shared BirdhouseState gives a next space, and that space's state
 * is one of the states given to the constructor. Each failed check returns the value stored in
 * numbers[0]. The static initializer fills the numbers table once, before any instance can run.
 */
package app.dialog;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

public abstract class BirdhouseTask extends Task {
    /**
     * Boolean results are kept as ints here and read back with != 0. numbers[1] is " ".length(),
     * so numbers[1] != 0 is true.
     */
    private static int[] numbers;

    protected final SquireFarmerConfig config;
    protected final BirdhouseState context;
    private final SquireFarmer farmer;

    // Space states this task handles.
    private final BirdhouseSpaceState[] targets;

    static {
        initNumbers();
    }

    /**
     * The varargs array is stored as the same reference, with no copy, so a caller that changes it
     * later changes which states run() accepts.
     */
    protected BirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseState context, BirdhouseSpaceState... targets) {
        this.farmer = farmer;
        this.config = config;
        this.context = context;
        this.targets = targets;
    }

    public boolean run() {
        if (isNotSame(farmer.getCurrentStage(), FarmerActivity.BIRDHOUSE)) {
            return numbers[0] != 0;
        }
        if (isZero(config.birdhouses_enabled() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        // The next space is fetched once, and every target comparison below uses that same space.
        BirdHouseSpace space = context.getNextSpace();
        if (isNull(space)) {
            return numbers[0] != 0;
        }

        // found starts at the numbers[0] value and becomes true on any match. Later matches only
        // set it again, so the order of the targets does not matter.
        boolean found = numbers[0] != 0;
        for (BirdhouseSpaceState target : targets) {
            if (isSame(context.getState(space), target)) {
                found = numbers[1] != 0;
            }
        }
        if (isZero(found ? 1 : 0)) {
            return numbers[0] != 0;
        }

        // The subclass result is returned unchanged as the task's result.
        return processTarget(space);
    }

    public abstract boolean processTarget(BirdHouseSpace space);

    /**
     * This compares references, not equals(), which works for enum constants such as stage and
     * space states.
     */
    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static void initNumbers() {
        numbers = new int[2];
        BirdhouseTask.numbers[0] = (144 + 23 - 101 + 86 ^ 99 + 38 - 85 + 111) & (147 + 25 - 46 + 39 ^ 29 + 62 - 5 + 72 ^ -" ".length());
        BirdhouseTask.numbers[1] = " ".length();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotSame(Object bl, Object bl2) {
        return bl != bl2;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }
}
