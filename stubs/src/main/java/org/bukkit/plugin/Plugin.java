// Stand-in for Bukkit's Plugin.
package org.bukkit.plugin;

public interface Plugin {
	/** The name that plugin.yml gives. */
	String getName();

	boolean isEnabled();
}
