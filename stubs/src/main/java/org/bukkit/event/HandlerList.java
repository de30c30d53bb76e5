// Stand-in for Bukkit's HandlerList: the methods registered for one event class, in priority order.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HandlerList {
	/** A listener's method with its priority. */
	public static final class Registered {
		public final Listener listener;
		public final Method method;
		public final EventPriority priority;

		Registered(Listener listener, Method method, EventPriority priority) {
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}

	/** Every event class's list, so that a listener can leave them all at once. */
	private static final List<HandlerList> allLists = new ArrayList<>();
	private final List<Registered> registered = new ArrayList<>();

	public HandlerList() {
		allLists.add(this);
	}

	/** Takes each of the listener's methods out of every list. */
	public static void unregisterAll(Listener listener) {
		for (HandlerList list : allLists) {
			list.registered.removeIf(r -> r.listener == listener);
		}
	}

	public void register(Listener listener, Method method, EventPriority priority) {
		registered.add(new Registered(listener, method, priority));
		// a stable sort keeps the order of registration within one priority
		registered.sort(Comparator.comparing(r -> r.priority));
	}

	/** A copy, LOWEST first, so a handler may register more while the event runs. */
	public List<Registered> getRegisteredListeners() {
		return new ArrayList<>(registered);
	}
}
