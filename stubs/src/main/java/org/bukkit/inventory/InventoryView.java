// Stand-in for Bukkit's InventoryView: a menu as one player has it open, above his own inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
	private final HumanEntity player;
	private final Inventory top;

	public InventoryView(HumanEntity player, Inventory top) {
		this.player = player;
		this.top = top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	/** The player's own inventory, below the menu. */
	public Inventory getBottomInventory() {
		return player.getInventory();
	}
}
