// Stand-in for Bukkit's class of this name: the static door to the one running server, here the
// StubServer in this folder.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static StubServer server;

	private Bukkit() {}

	public static void setServer(StubServer running) {
		server = running;
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	/** Null for a command that no plugin.yml declares. */
	public static PluginCommand getPluginCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** A chest of size slots; a title over 32 characters throws IllegalArgumentException. */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (title.length() > 32) {
			throw new IllegalArgumentException("Title must be no longer than 32 characters: " + title);
		}
		return new StubServer.Chest(size, title);
	}

	/** The players who joined and have not quit. */
	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
