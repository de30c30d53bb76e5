// Stand-in for Bukkit's JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private boolean enabled;

	/** Called by the server once it has read plugin.yml: names the plugin, marks it enabled, then runs onEnable. */
	public final void enable(String pluginName) {
		name = pluginName;
		enabled = true;
		onEnable();
	}

	public void onEnable() {
	}

	public final String getName() {
		return name;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
