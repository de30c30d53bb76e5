// Stand-in for Bukkit's ItemStack: a material, an amount and enchantments with levels.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final Material type;
	/**
	 * Fixed once built, with no setAmount, unlike Bukkit.
	 */
	private final int amount;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Gives the live map, unlike Bukkit, which returns an unmodifiable copy.
	 */
	public Map<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}

	/** Throws when the level is out of the enchantment's range or the enchantment does not fit the item. */
	public void addEnchantment(Enchantment enchantment, int level) {
		if (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()) {
			throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + enchantment.getStartLevel() + " to " + enchantment.getMaxLevel() + ")");
		}
		if (!enchantment.canEnchantItem(this)) {
			throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
		}
		enchantments.put(enchantment, level);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && enchantments.equals(stack.enchantments);
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + amount) * 31 + enchantments.hashCode();
	}

	/** For example DIAMOND_SWORD[DAMAGE_ALL 1], or POTION x64. */
	@Override
	public String toString() {
		// Bukkit's own toString uses another form, ItemStack{TYPE x amount}.
		StringBuilder text = new StringBuilder(type.name());
		if (amount != 1) {
			text.append(" x").append(amount);
		}
		String separator = "[";
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
			text.append(separator).append(entry.getKey().getName()).append(' ').append(entry.getValue());
			separator = ", ";
		}
		return enchantments.isEmpty() ? text.toString() : text.append(']').toString();
	}
}
