// Stand-in for Bukkit's Event. Every event class also declares a static getHandlerList(), through
// which PluginManager.registerEvents finds where to register a listener's methods.
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}

	/** The same list that the event class's static getHandlerList() gives. */
	public abstract HandlerList getHandlers();
}
