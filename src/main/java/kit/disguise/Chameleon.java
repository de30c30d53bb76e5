package kit.disguise;

import kit.PvP;
import kit.event.KitChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

public class Chameleon implements Listener {
	
	Plugin plugin;
	Player player;
	EntityType ent;
	LivingEntity entity;
	int PID;
	
	public Chameleon(Plugin instance, Player p, EntityType disguise) {
		plugin = instance;
		Bukkit.getPluginManager().registerEvents(this, Bukkit.getPluginManager().getPlugin(plugin.getName()));
		player = p;
		ent = disguise;
		// The player is added before the shared task starts, so its first pass already hides them.
		Disguise.disguised.add(player);
		entity = (LivingEntity) p.getLocation().getWorld().spawnEntity(player.getLocation(), ent);
		global(instance);
		manage();
	}
	
	public static Chameleon setup(Plugin instance, Player p, EntityType disguise) {
		return new Chameleon(instance, p, disguise);
	}
	
	private void manage() {
		// Runs every tick after a one-second delay until stop() cancels it by this ID.
		PID = Bukkit.getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin(plugin.getName()), new Runnable() {
			public void run() {
				for (PotionEffect pot : player.getActivePotionEffects()) {
					entity.addPotionEffect(pot);
				}
				entity.setVelocity(player.getVelocity());
				// Gaps under 1.5 blocks are left to the copied velocity; larger drift, or the player
				// being in another world, snaps the mob back.
				if (!entity.getLocation().getWorld().equals(player.getLocation().getWorld()) || entity.getLocation().distance(player.getLocation()) >= 1.5) {
					entity.teleport(player.getLocation());
				}
			}
		}, 20L, 1L);
	}
	
	/**
	 * Only the first disguise schedules this once-per-second pass; later calls reuse it, and
	 * nothing here cancels it.
	 */
	private static void global(Plugin instance) {
		if (!Disguise.global) {
			Disguise.global = true;
			// Hides disguised players from everyone else and shows all other players
			Disguise.globalPID = Bukkit.getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin(instance.getName()), new Runnable() {
				public void run() {
					for (Player viewer : Bukkit.getOnlinePlayers()) {
						for (Player target : Bukkit.getOnlinePlayers()) {
							// Names are compared ignoring case so a player is never hidden from
							// themselves.
							if (!(viewer.getName().equalsIgnoreCase(target.getName()))) {
								if (Disguise.disguised.contains(target)) {
									viewer.hidePlayer(target);
								}
								else {
									viewer.showPlayer(target);
								}
							}
						}
					}
				}
			}, 20L, 20L);
		}
	}
	
	/**
	 * Removal from the set lets the next global pass show the player again within a second. This
	 * disguise's handlers are then taken off the events.
	 */
	public void stop() {
		Bukkit.getScheduler().cancelTask(PID);
		entity.setHealth(0.0);
		Disguise.disguised.remove(player);
		HandlerList.unregisterAll(this);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof LivingEntity) {
			// Any entity damage to the disguise mob ends the disguise.
			if (e.getEntity().equals(entity)) {
				stop();
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (p.getName().equalsIgnoreCase(player.getName())) {
			stop();
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onKitChange(KitChangeEvent e) {
		Player p = e.getPlayer();
		if (p.getName().equalsIgnoreCase(player.getName())) {
			String kitName = e.getFrom();
			// Stops only when the player is leaving the Chameleon kit, which a cancelled change does not.
			if (!e.isCancelled() && PvP.checkKit(kitName,"Chameleon")) {
				stop();
			}
		}
	}
}
