// Stand-in for Bukkit's Entity: anything that stands in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public interface Entity {
	int getEntityId();

	/** A copy of where the entity stands. */
	Location getLocation();

	boolean teleport(Location location);

	Vector getVelocity();

	void setVelocity(Vector velocity);
}
