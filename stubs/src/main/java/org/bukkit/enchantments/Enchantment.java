// Stand-in for Bukkit's Enchantment: the enchantments the plugin uses, each with its highest level
// and the kinds of item it fits.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

/**
 * Only seven enchantments exist here, unlike Bukkit's full set.
 */
public class Enchantment {
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS");
	public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", 4, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS");
	public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", 4, "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS");
	public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", 4, "_BOOTS");
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5, "_SWORD");
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", 2, "_SWORD");
	public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2, "_SWORD");

	private final String name;
	private final int maxLevel;
	private final String[] itemKinds;

	private Enchantment(String name, int maxLevel, String... itemKinds) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.itemKinds = itemKinds;
	}

	public String getName() {
		return name;
	}

	public int getStartLevel() {
		return 1;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * Matches only by the ending of the material's name, not by Bukkit's enchantment rules.
	 */
	public boolean canEnchantItem(ItemStack item) {
		for (String kind : itemKinds) {
			if (item.getType().name().endsWith(kind)) {
				return true;
			}
		}
		return false;
	}
}
