// Stand-in for Bukkit's PotionEffect, as plain as it can be: a type's name and a duration in ticks.
package org.bukkit.potion;

public class PotionEffect {
	private final String type;
	private final int duration;

	public PotionEffect(String type, int duration) {
		this.type = type;
		this.duration = duration;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " (" + duration + " ticks)";
	}
}
