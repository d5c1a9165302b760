/*
 * A base plug-in that builds its task list on start-up and drives it through a TaskManager
 * registered on the event bus. startUp creates each class from tasks() through the injector, hands
 * the tasks to the manager, which sorts them by priority, then registers the manager and the tasks
 * marked register() before calling onStart. shutDown calls onStop and then stopTasks, while
 * forceStop only runs stopTasks, leaving the plug-in started but its task list empty.
 */
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;

import java.util.ArrayList;
import java.util.List;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

/**
 * A plug-in whose work is a list of {@link Task}s run by a {@link TaskManager} on each game tick.
 */
public abstract class SquirePlugin extends Plugin {
    // Created with the plug-in, so it is set before the injector fills the plug-in's fields
    private final TaskManager manager = new TaskManager();

    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    /**
     * The task classes, each created through the injector on start-up.
     */
    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    public TaskManager getManager() {
        return manager;
    }

    @Override
    protected void startUp() throws Exception {
        List<Task> created = new ArrayList<>();
        for (Class<?> type : tasks()) {
            // Each class must extend Task and carry @TaskDesc, or the cast or the later getDesc()
            // calls fail.
            created.add((Task) injector.getInstance(type));
        }

        manager.addTasks(created);
        // Registering the manager is what delivers GameTick events to its onGameTick.
        eventBus.register(manager);

        for (Task task : manager.getTasks()) {
            if (task.getDesc().register()) {
                eventBus.register(task);
            }
        }

        // Runs last, so the subclass starts with every task already registered.
        onStart();
    }

    @Override
    protected void shutDown() throws Exception {
        onStop();
        stopTasks();
    }

    /**
     * Stops the run: no task runs any more until the plug-in is started again.
     */
    public void forceStop() {
        stopTasks();
    }

    private void stopTasks() {
        for (Task task : manager.getTasks()) {
            if (task.getDesc().register()) {
                eventBus.unregister(task);
            }
        }

        // The tasks are unregistered first, while the list still holds them; clear() comes last
        // because the loop above reads that list.
        eventBus.unregister(manager);
        manager.clear();
    }
}
