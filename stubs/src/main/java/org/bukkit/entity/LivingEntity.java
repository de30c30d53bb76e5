// Stand-in for Bukkit's LivingEntity: an entity with health and potion effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	Collection<PotionEffect> getActivePotionEffects();

	boolean addPotionEffect(PotionEffect effect);

	/** 0 kills the entity and takes it out of the world. */
	void setHealth(double health);
}
