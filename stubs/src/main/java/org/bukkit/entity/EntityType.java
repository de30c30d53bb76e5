// Stand-in for Bukkit's EntityType: the mob that the plugin spawns.
package org.bukkit.entity;

public enum EntityType {
	COW
}
