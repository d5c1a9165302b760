// Stand-in for the game client's Plugin: the base class of a plug-in.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

/**
 * A plug-in is also a Guice module (so its @Provides methods work); the loader installs it in the
 * plug-in's child injector before injecting its members.
 */
public abstract class Plugin implements Module
{
	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}

	public String getName()
	{
		PluginDescriptor descriptor = getClass().getAnnotation(PluginDescriptor.class);
		return descriptor != null ? descriptor.name() : getClass().getSimpleName();
	}
}
