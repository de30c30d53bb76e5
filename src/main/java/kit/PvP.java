package kit;

import java.util.HashMap;
import java.util.Map;

import kit.disguise.Chameleon;
import kit.event.KitChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PvP extends JavaPlugin {
	
	/**
	 * The kit each player has now, by player name.
	 */
	private static Map<String, String> kits = new HashMap<String, String>();
	
	@Override
	public void onEnable() {
		KitBuilder.setup(this, "kitbuilder", "plugins/KitPvP/config.yml");
	}
	
	/**
	 * Fires KitChangeEvent from the player's kit to the new one; unless a listener cancels it, the
	 * event's kit is recorded, and taking the Chameleon kit disguises the player as a cow.
	 */
	public static void setClass(String kit, Player p) {
		KitChangeEvent event = new KitChangeEvent(p, kits.get(p.getName()), kit);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			kits.put(p.getName(), event.getTo());
			if (checkKit(event.getTo(), "Chameleon")) {
				Chameleon.setup(Bukkit.getPluginManager().getPlugin("KitPvP"), p, EntityType.COW);
			}
		}
	}
	
	/**
	 * Whether kitName names kit, ignoring case; false for no kit.
	 */
	public static boolean checkKit(String kitName, String kit) {
		return kitName != null && kitName.equalsIgnoreCase(kit);
	}
}
