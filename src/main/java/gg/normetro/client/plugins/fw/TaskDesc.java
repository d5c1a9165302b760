package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a {@link Task}: every task class carries it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    /** Shown by the overlay while the task is the current one. */
    String name();

    /** Tasks run from the highest priority down. */
    int priority();

    /** A blocking task that acted (run() returned true) ends the game tick. */
    boolean blocking() default false;

    /** The task is registered on the EventBus while the plug-in runs. */
    boolean register() default false;
}
