// Stand-in for the game client's ConfigManager: real work, an in-memory settings store.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.events.RuneScapeProfileChanged;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings are text stored under "group.key", or "group.profile.key" for a profile's settings
 * (a null group, profile or key is stored as "null"). The RS-profile methods use the profile
 * {@link #getRSProfileKey()}. Typed reads convert the text to boolean/int (boxed or not), String,
 * an enum (by name), or a class with a public (String) constructor; unset keys (and text that
 * does not convert) read null. Every set or unset posts ConfigChanged.
 */
public class ConfigManager
{
	private static final Logger log = LoggerFactory.getLogger(ConfigManager.class);

	private final Map<String, String> store = new ConcurrentHashMap<>();
	private final EventBus eventBus;
	private volatile String rsProfileKey = "rsprofile.test";

	public ConfigManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	/** The bus ConfigChanged is posted on (the plug-in loader uses the same bus). */
	public EventBus getEventBus()
	{
		return eventBus;
	}

	// ---- plain settings ----

	public <T> T getConfiguration(String group, String key, Type type)
	{
		return getConfiguration(group, null, key, type);
	}

	public String getConfiguration(String group, String profile, String key)
	{
		return store.get(wholeKey(group, profile, key));
	}

	@SuppressWarnings("unchecked")
	public <T> T getConfiguration(String group, String profile, String key, Type type)
	{
		return (T) stringToObject(getConfiguration(group, profile, key), type);
	}

	public void setConfiguration(String group, String key, Object value)
	{
		setConfiguration(group, null, key, value);
	}

	/** A null value unsets the key. */
	public void setConfiguration(String group, String profile, String key, Object value)
	{
		if (value == null)
		{
			unsetConfiguration(group, profile, key);
			return;
		}
		store.put(wholeKey(group, profile, key), objectToString(value));
		eventBus.post(new ConfigChanged(group));
	}

	public void unsetConfiguration(String group, String profile, String key)
	{
		store.remove(wholeKey(group, profile, key));
		eventBus.post(new ConfigChanged(group));
	}

	// ---- RS-profile settings ----

	public String getRSProfileKey()
	{
		return rsProfileKey;
	}

	/** Switches profile, posting RuneScapeProfileChanged when it changes. */
	public void setRSProfileKey(String rsProfileKey)
	{
		String old = this.rsProfileKey;
		this.rsProfileKey = rsProfileKey;
		if (!String.valueOf(old).equals(String.valueOf(rsProfileKey)))
		{
			eventBus.post(new RuneScapeProfileChanged());
		}
	}

	public String getRSProfileConfiguration(String group, String key)
	{
		return getConfiguration(group, rsProfileKey, key);
	}

	public <T> T getRSProfileConfiguration(String group, String key, Type type)
	{
		return getConfiguration(group, rsProfileKey, key, type);
	}

	public void setRSProfileConfiguration(String group, String key, Object value)
	{
		setConfiguration(group, rsProfileKey, key, value);
	}

	public void unsetRSProfileConfiguration(String group, String key)
	{
		unsetConfiguration(group, rsProfileKey, key);
	}

	// ---- Config interfaces ----

	/**
	 * A proxy over a Config interface annotated @ConfigGroup: a method with @ConfigItem returns
	 * the stored value of its keyName converted to the return type, else the interface's default
	 * method value.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getConfig(Class<T> iface)
	{
		ConfigGroup group = iface.getAnnotation(ConfigGroup.class);
		if (group == null)
		{
			throw new IllegalArgumentException(iface + " has no @ConfigGroup");
		}
		return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return iface.getSimpleName() + "(group=" + group.value() + ")";
				}
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null)
			{
				Object value = getConfiguration(group.value(), item.keyName(), method.getReturnType());
				if (value != null)
				{
					return value;
				}
			}
			return MethodHandles.privateLookupIn(iface, MethodHandles.lookup())
				.unreflectSpecial(method, iface)
				.bindTo(proxy)
				.invokeWithArguments(args == null ? new Object[0] : args);
		});
	}

	// ---- conversion ----

	private static String wholeKey(String group, String profile, String key)
	{
		return profile == null
			? String.valueOf(group) + "." + key
			: String.valueOf(group) + "." + profile + "." + key;
	}

	static String objectToString(Object value)
	{
		if (value instanceof Enum)
		{
			return ((Enum<?>) value).name();
		}
		return String.valueOf(value);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static Object stringToObject(String text, Type type)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			if (type == String.class)
			{
				return text;
			}
			if (type == boolean.class || type == Boolean.class)
			{
				return Boolean.parseBoolean(text);
			}
			if (type == int.class || type == Integer.class)
			{
				return Integer.parseInt(text);
			}
			if (type instanceof Class && ((Class<?>) type).isEnum())
			{
				return Enum.valueOf((Class) type, text);
			}
			if (type instanceof Class)
			{
				Constructor<?> ctor = ((Class<?>) type).getConstructor(String.class);
				return ctor.newInstance(text);
			}
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			log.warn("Could not convert setting {} to {}", text, type, e);
			return null;
		}
		log.warn("Cannot convert setting {} to {}", text, type);
		return null;
	}
}
