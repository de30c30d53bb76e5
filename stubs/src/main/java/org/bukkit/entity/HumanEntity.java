// Stand-in for Bukkit's HumanEntity: a living entity with an inventory and an open menu.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
	String getName();

	PlayerInventory getInventory();

	void setItemInHand(ItemStack item);

	/** Opens the menu, closing the one open before. */
	InventoryView openInventory(Inventory inventory);

	/** The menu open now, or null. */
	InventoryView getOpenInventory();

	void closeInventory();
}
