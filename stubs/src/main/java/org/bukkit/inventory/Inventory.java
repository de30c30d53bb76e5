// Stand-in for Bukkit's Inventory: numbered slots under a title.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
	String getName();

	int getSize();

	/** The stack in the slot, or null when it is empty. */
	ItemStack getItem(int slot);

	/** Each stack into the first empty slot; what does not fit comes back, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** Empties every slot that holds the material. */
	void remove(Material material);
}
