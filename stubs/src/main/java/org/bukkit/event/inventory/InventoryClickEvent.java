// Stand-in for Bukkit's InventoryClickEvent: a player's click on a slot of the menu he has open.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final InventoryView view;
	private final int slot;
	private boolean cancelled;

	/** slot is the raw slot: the menu's slots, then the player's own below them; -999 is outside the window. */
	public InventoryClickEvent(InventoryView view, int slot) {
		this.view = view;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	/** The stack in the clicked slot, AIR for an empty one; null for a click outside the window. */
	public ItemStack getCurrentItem() {
		Inventory top = view.getTopInventory(), bottom = view.getBottomInventory();
		if (slot < 0 || slot >= top.getSize() + bottom.getSize()) {
			return null;
		}
		ItemStack item = slot < top.getSize() ? top.getItem(slot) : bottom.getItem(slot - top.getSize());
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public int getRawSlot() {
		return slot;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
