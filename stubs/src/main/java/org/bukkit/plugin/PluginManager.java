// Stand-in for Bukkit's PluginManager: the loaded plugins and the events they listen to.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/** A loaded plugin by its exact name, or null. */
	Plugin getPlugin(String name);

	/**
	 * Registers each @EventHandler method of the listener in the handler list that its event class's
	 * static getHandlerList() gives. Throws when the plugin is null or not enabled.
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/** Runs the event's handlers, LOWEST first; one that throws is reported and the rest still run. */
	void callEvent(Event event);
}
