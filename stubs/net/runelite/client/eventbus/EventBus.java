// Stand-in for the game client's EventBus: real work, delivers posted events to @Subscribe methods.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * register(object) finds the object's one-parameter methods annotated @Subscribe (private ones
 * and inherited ones too); post(event) calls each whose parameter type accepts the event, in
 * registration order. A subscriber that throws is logged and the others still run.
 */
public class EventBus
{
	private static final Logger log = LoggerFactory.getLogger(EventBus.class);

	private static final class Subscriber
	{
		final Object target;
		final Method method;

		Subscriber(Object target, Method method)
		{
			this.target = target;
			this.method = method;
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public synchronized void register(Object object)
	{
		if (subscribers.stream().anyMatch(s -> s.target == object))
		{
			return;
		}
		Set<String> seen = new HashSet<>();
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (!m.isAnnotationPresent(Subscribe.class) || m.getParameterCount() != 1)
				{
					continue;
				}
				// an override already found in a subclass is not registered twice
				if (!seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")"))
				{
					continue;
				}
				m.setAccessible(true);
				subscribers.add(new Subscriber(object, m));
			}
		}
	}

	public synchronized void unregister(Object object)
	{
		subscribers.removeIf(s -> s.target == object);
	}

	/** True while the object has @Subscribe methods registered (an object with none leaves no trace). */
	public boolean isRegistered(Object object)
	{
		return subscribers.stream().anyMatch(s -> s.target == object);
	}

	public void post(Object event)
	{
		for (Subscriber s : subscribers)
		{
			if (!s.method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				s.method.invoke(s.target, event);
			}
			catch (InvocationTargetException e)
			{
				log.warn("Uncaught exception in event subscriber {}", s.method, e.getCause());
			}
			catch (ReflectiveOperationException | RuntimeException e)
			{
				log.warn("Could not call event subscriber {}", s.method, e);
			}
		}
	}
}
