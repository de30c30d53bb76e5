// Stand-in for Bukkit's World.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	String getName();

	/** A new living entity of that type at the location, with its own id. */
	Entity spawnEntity(Location location, EntityType type);
}
