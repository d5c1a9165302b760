// Stand-in for what the game client does to load a plug-in: injector, event bus, start and stop.
package net.runelite.client.plugins;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.Graphics2D;
import java.util.concurrent.ExecutorService;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.client.Static;

/**
 * Usage: {@code PluginLoader loader = new PluginLoader(client); MyPlugin p = loader.load(MyPlugin.class);
 * loader.tick(); ... loader.stop();}
 *
 * The client injector binds Client, ConfigManager, EventBus, OverlayManager, ItemManager,
 * ModelOutlineRenderer and ExecutorService (runs tasks at once on the calling thread). load()
 * sets Static's client and the client's event sink (the EventBus), makes the plug-in with its
 * no-arg constructor, creates a child injector from the plug-in (as a module) and a binding of
 * its class to the instance, injects its members, registers it on the EventBus and calls
 * startUp(). stop() calls shutDown() and unregisters it.
 */
public class PluginLoader
{
	private final Client client;
	private final ConfigManager configManager;
	private final EventBus eventBus;
	private final OverlayManager overlayManager = new OverlayManager();
	private final ItemManager itemManager = new ItemManager();
	private final ModelOutlineRenderer modelOutlineRenderer = new ModelOutlineRenderer();
	private final ExecutorService executor = MoreExecutors.newDirectExecutorService();
	private final Injector clientInjector;
	private Injector injector;
	private Plugin plugin;

	public PluginLoader(Client client)
	{
		this(client, null);
	}

	/** With a ConfigManager, its EventBus is the one used; null makes a new manager and bus. */
	public PluginLoader(Client client, ConfigManager configManager)
	{
		this.client = client;
		this.configManager = configManager != null ? configManager : new ConfigManager(new EventBus());
		this.eventBus = this.configManager.getEventBus();
		this.clientInjector = Guice.createInjector(new AbstractModule()
		{
			@Override
			protected void configure()
			{
				bind(Client.class).toInstance(PluginLoader.this.client);
				bind(ConfigManager.class).toInstance(PluginLoader.this.configManager);
				bind(EventBus.class).toInstance(eventBus);
				bind(OverlayManager.class).toInstance(overlayManager);
				bind(ItemManager.class).toInstance(itemManager);
				bind(ModelOutlineRenderer.class).toInstance(modelOutlineRenderer);
				bind(ExecutorService.class).toInstance(executor);
			}
		});
	}

	/** Loads and starts the plug-in (see the class comment); failures are rethrown unchecked. */
	public <T extends Plugin> T load(Class<T> pluginClass)
	{
		if (plugin != null)
		{
			throw new IllegalStateException("a plug-in is already loaded: " + plugin.getName());
		}
		Static.setClient(client);
		client.setEventSink(eventBus::post);
		try
		{
			T instance = pluginClass.getDeclaredConstructor().newInstance();
			injector = clientInjector.createChildInjector(instance, binder -> binder.bind(pluginClass).toInstance(instance));
			injector.injectMembers(instance);
			plugin = instance;
			eventBus.register(instance);
			instance.startUp();
			return instance;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IllegalStateException("could not load " + pluginClass.getName(), e);
		}
	}

	/** Calls shutDown() and unregisters the plug-in; does nothing when none is loaded. */
	public void stop()
	{
		if (plugin == null)
		{
			return;
		}
		Plugin p = plugin;
		plugin = null;
		try
		{
			p.shutDown();
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IllegalStateException("could not stop " + p.getName(), e);
		}
		finally
		{
			eventBus.unregister(p);
			client.setEventSink(null);
		}
	}

	/** Advances the client's tick count by one, then posts a GameTick. */
	public void tick()
	{
		client.setTickCount(client.getTickCount() + 1);
		eventBus.post(new GameTick());
	}

	public void post(Object event)
	{
		eventBus.post(event);
	}

	/** Renders every overlay the plug-in added (outlines go to the same graphics). */
	public void renderOverlays(Graphics2D graphics)
	{
		modelOutlineRenderer.setGraphics(graphics);
		try
		{
			overlayManager.renderAll(graphics);
		}
		finally
		{
			modelOutlineRenderer.setGraphics(null);
		}
	}

	/** The plug-in's child injector (null before load). */
	public Injector getInjector()
	{
		return injector;
	}

	public EventBus getEventBus()
	{
		return eventBus;
	}

	public ConfigManager getConfigManager()
	{
		return configManager;
	}

	public OverlayManager getOverlayManager()
	{
		return overlayManager;
	}

	public ModelOutlineRenderer getModelOutlineRenderer()
	{
		return modelOutlineRenderer;
	}
}
