// Stand-in for Bukkit's Location: a world and a point in it.
package org.bukkit;

public class Location implements Cloneable {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	/** Throws between two worlds, as Bukkit's does. */
	public double distance(Location other) {
		if (other == null || other.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between " + this + " and " + other);
		}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
