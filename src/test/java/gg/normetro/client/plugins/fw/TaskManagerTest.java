/*
 * Checks TaskManager's per-tick loop using probe tasks that log their names into ran and return a
 * preset acts flag. Tasks run in descending TaskDesc priority whatever their order when added. The
 * last task that acted becomes current, and a blocking task that acted ends the tick. Sleeping
 * tasks are skipped while they count down, and a throw or a clear() during a tick leaves no
 * current task.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.GameTick;

import org.junit.jupiter.api.Test;

class TaskManagerTest {
    private final List<String> ran = new ArrayList<>();
    private final TaskManager manager = new TaskManager();

    /**
     * Logs its toString, which the asserts show is the TaskDesc name, then runs action, a hook
     * that lets a test throw or clear in the middle of a run.
     */
    private abstract class Probe extends Task {
        boolean acts;
        Runnable action = () -> { };

        @Override
        public boolean run() {
            ran.add(toString());
            action.run();
            return acts;
        }
    }

    @TaskDesc(name = "high", priority = 30, blocking = true)
    private class High extends Probe {
    }

    @TaskDesc(name = "mid", priority = 20)
    private class Mid extends Probe {
    }

    @TaskDesc(name = "low", priority = 10)
    private class Low extends Probe {
    }

    private final High high = new High();
    private final Mid mid = new Mid();
    private final Low low = new Low();

    /**
     * Empties the log, fires one GameTick and returns a copy, so a later tick cannot change a list
     * that was already returned.
     */
    private List<String> tick() {
        ran.clear();
        manager.onGameTick(new GameTick());
        return List.copyOf(ran);
    }

    @Test
    void runsByPriorityAndTheLastActingTaskIsCurrent() {
        manager.addTasks(List.of(low, high, mid));

        // All three run although none acted, and so no task is current.
        assertEquals(List.of("high", "mid", "low"), tick());
        assertNull(manager.getCurrentTask());

        mid.acts = true;
        // a blocking task that did not act does not end the tick
        assertEquals(List.of("high", "mid", "low"), tick());
        assertEquals("mid", manager.getCurrentTask().toString());

        low.acts = true;
        tick();
        assertSame(low, manager.getCurrentTask());

        manager.clear();
        assertNull(manager.getCurrentTask());
        assertEquals(List.of(), tick());
    }

    @Test
    void blockingTaskThatActedEndsTheTickAndSkippedTasksSleepOn() {
        manager.addTasks(List.of(low, high, mid));
        high.acts = true;
        low.acts = true;
        // sleep(2) covers two ticks: on the first, high ends the tick before mid is reached, yet
        // that tick still counts down.
        mid.sleep(2);

        assertEquals(List.of("high"), tick());
        assertSame(high, manager.getCurrentTask());

        high.acts = false;
        // mid's second sleeping tick: skipped, low still runs
        assertTrue(mid.sleeping());
        assertEquals(List.of("high", "low"), tick());
        assertFalse(mid.sleeping());
        assertEquals(List.of("high", "mid", "low"), tick());
    }

    @Test
    void aThrowLeavesNoStaleCurrentTaskAndAStopEndsTheTick() {
        manager.addTasks(List.of(low, high, mid));
        mid.acts = true;
        tick();
        assertSame(mid, manager.getCurrentTask());

        // a throw still ends the tick; no task acted on it
        high.action = () -> {
            throw new IllegalStateException("hidden text");
        };
        // The exception escapes onGameTick, and the current task from the earlier tick is dropped.
        assertThrows(IllegalStateException.class, this::tick);
        assertNull(manager.getCurrentTask());

        // mid acts and stops the run (as forceStop does): low does not run after it, and none is current
        high.action = () -> { };
        // mid clears the manager during its own run, so low is never reached, no task is current,
        // and the next tick runs nothing.
        mid.action = manager::clear;
        low.acts = true;
        assertEquals(List.of("high", "mid"), tick());
        assertNull(manager.getCurrentTask());
        assertEquals(List.of(), tick());
    }
}
