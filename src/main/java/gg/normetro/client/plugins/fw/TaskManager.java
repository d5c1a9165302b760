/*
 * Runs the sorted tasks in order on each GameTick and records the last one that acted. A sleeping
 * task, and every task after a blocking task that acted, only has its sleep counted down. A task
 * may clear the list during its run by stopping the plug-in; the loop notices this and ends the
 * tick.
 */
package gg.normetro.client.plugins.fw;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

/**
 * Runs the tasks on each game tick, from the highest priority down.
 */
public class TaskManager {
    // Copy-on-write: a task may stop the plug-in (clearing this list) while the tick iterates it.
    private final List<Task> tasks = new CopyOnWriteArrayList<>();

    /**
     * Volatile, so a reader on another thread, such as the overlay, sees the latest value.
     */
    private volatile Task currentTask;

    @Subscribe
    public void onGameTick(GameTick tick) {
        // Set as tasks act, so a task that throws leaves the last one that acted before it this tick
        currentTask = null;
        boolean blocked = false;

        // Iterates a snapshot, so clearing the list mid-loop would not end the loop by itself.
        for (Task task : tasks) {
            // Tasks not run this tick (asleep, or after a blocking task acted) count their sleep down
            if (blocked || task.sleeping()) {
                task.tick();
                continue;
            }

            boolean acted = task.run();
            // The task stopped the run (clear() emptied the list): no task runs after it, none is current
            if (tasks.isEmpty()) {
                return;
            }

            if (acted) {
                currentTask = task;
                // Once a blocking task acts, the later, lower-priority tasks only count down this
                // tick; a non-blocking task that acts lets the loop go on and can be replaced as
                // current.
                blocked = task.getDesc().blocking();
            }
        }
    }

    /**
     * The last task whose run() returned true on the latest game tick; null when none acted on it.
     */
    public Task getCurrentTask() {
        return currentTask;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void addTasks(Collection<? extends Task> added) {
        tasks.addAll(added);
        // Highest priority first; the sort is stable, so tasks of equal priority keep the order in
        // which they were added.
        tasks.sort(Comparator.comparingInt((Task task) -> task.getDesc().priority()).reversed());
    }

    public void clear() {
        tasks.clear();
        currentTask = null;
    }
}
