/*
 * A base for one unit of a plug-in's work: subclasses implement run(), and a per-task sleep
 * counter lets the manager skip them for a number of ticks. The task's description comes from the
 * @TaskDesc annotation on its concrete class.
 */
package gg.normetro.client.plugins.fw;

/**
 * One step of a plug-in's work, run by the {@link TaskManager} on each game tick.
 */
public abstract class Task {
    private int sleepTicks;

    /**
     * Does at most one step.
     *
     * @return true when the task acted this tick
     */
    public abstract boolean run();

    /**
     * True while a sleep set by {@link #sleep(int)} lasts: the manager skips the task.
     */
    public boolean sleeping() {
        return sleepTicks > 0;
    }

    /**
     * Skips this task on the next {@code ticks} game ticks.
     */
    protected void sleep(int ticks) {
        // Replaces any sleep still left rather than adding to it; zero or a negative count skips
        // no ticks.
        sleepTicks = ticks;
    }

    /**
     * Called by the manager on each game tick the task is not run: counts the sleep down.
     */
    void tick() {
        // After sleep(3) the count goes 2, 1, 0 on three skipped ticks, and the fourth tick runs
        // the task.
        if (sleepTicks > 0) {
            sleepTicks--;
        }
    }

    public TaskDesc getDesc() {
        // Reads the runtime class; TaskDesc is not @Inherited, so an annotation only on a
        // superclass gives null.
        return getClass().getAnnotation(TaskDesc.class);
    }

    @Override
    public String toString() {
        return getDesc().name();
    }
}
