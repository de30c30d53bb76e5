/*
 * Drives the KitPvP plugin end to end through StubServer by typed lines and direct calls, then
 * checks menus, worn items, entities, visibility and the recorded kit changes. The server and
 * plugin are loaded once before all tests, and the listener registered there records every
 * KitChangeEvent into changes; it also cancels a change to Blocked and turns Asked into Given. The
 * state stays shared across tests, so each test uses players of its own and filters changes by its
 * player's name. walk() sends /kitbuilder and then five clicks on slot 0. The tests show this
 * passes through the sword, helmet, chestplate, leggings and boots menus and equips each.
 */
package kit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kit.disguise.Disguise;
import kit.event.KitChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StubServer;
import org.bukkit.StubServer.StubEntity;
import org.bukkit.StubServer.StubPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs, run through the stand-in server as typed lines. One server is loaded for all tests, as
 * the plugin's static state lives as long as the server does; each test has players of its own.
 */
class KitPvPTest {
	/**
	 * Wrapped below in an auto-flushing PrintStream, so toString() sees each printed line as soon
	 * as it is written.
	 */
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static StubServer server;
	static JavaPlugin plugin;
	/** The KitChangeEvents seen, as "player from to". */
	static final List<String> changes = new ArrayList<>();

	@BeforeAll
	static void load() throws Exception {
		server = new StubServer(new PrintStream(printed, true, "UTF-8"));
		// load() runs onEnable and marks the plugin enabled, which registerEvents below needs; a
		// disabled plugin makes it throw.
		plugin = server.load();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onKitChange(KitChangeEvent e) {
				changes.add(e.getPlayer().getName() + " " + e.getFrom() + " " + e.getTo());
				// A cancelled change leaves the old kit recorded, so the next event's from is
				// still the earlier kit.
				if ("Blocked".equals(e.getTo())) {
					e.setCancelled(true);
				}
				// PvP records event.getTo() after the call, so the player is given Given, not
				// Asked.
				if ("Asked".equals(e.getTo())) {
					e.setTo("Given");
				}
			}
		}, plugin);
	}

	/** Runs the lines and gives what they printed. */
	static String type(String... lines) {
		// Cleared first so the result holds only what these lines printed.
		printed.reset();
		for (String line : lines) {
			server.run(line);
		}
		return printed.toString();
	}

	/** The player walks the kit, taking slot 0 of each menu. */
	static String walk(String name, String kit) {
		String c = "click " + name + " 0";
		return type(name + " /kitbuilder " + kit, c, c, c, c, c);
	}

	static Inventory menu(String name) {
		return server.player(name).getOpenInventory().getTopInventory();
	}

	static ItemStack item(Material type, Enchantment enchantment) {
		ItemStack item = new ItemStack(type, 1);
		item.addEnchantment(enchantment, 1);
		return item;
	}

	@Test
	void loadsAndEnablesWithKitbuilderHandledByKitBuilder() {
		assertTrue(plugin instanceof PvP);
		assertTrue(plugin.isEnabled());
		// The name KitPvP comes from plugin.yml; PvP.setClass looks the plugin up by it for the
		// Chameleon disguise.
		assertEquals(plugin, Bukkit.getPluginManager().getPlugin("KitPvP"));
		assertTrue(Bukkit.getPluginCommand("kitbuilder").getExecutor() instanceof KitBuilder);
	}

	@Test
	void kitbuilderOpensTheSwordMenuOneTierARow() {
		type("join Ann", "Ann /kitbuilder Tank");
		Inventory menu = menu("Ann");
		assertEquals("Tank: Sword", menu.getName());
		// 54 slots are 6 rows of 9; slots 0, 9 and 18 are the first column of rows 1 to 3.
		assertEquals(54, menu.getSize());
		assertEquals(new ItemStack(Material.WOOD_SWORD, 1), menu.getItem(0));
		assertEquals(item(Material.WOOD_SWORD, Enchantment.FIRE_ASPECT), menu.getItem(9));
		assertEquals(item(Material.WOOD_SWORD, Enchantment.DAMAGE_ALL), menu.getItem(18));
		int swords = 0;
		for (int slot = 0; slot < 54; slot++) {
			if (slot % 9 >= 5) {
				assertNull(menu.getItem(slot), "slot " + slot);
			} else if (menu.getItem(slot).getType().name().endsWith("_SWORD")) {
				swords++;
			}
		}
		// Columns 5 to 8 are empty and columns 0 to 4 hold swords: 6 rows × 5 = 30.
		assertEquals(30, swords);
	}

	@Test
	void kitbuilderWithoutAKitGivesTheCreditLine() {
		assertTrue(type("join Bob", "Bob /kitbuilder").contains("[to Bob] KitBuilder by Kitmaker\n"));
	}

	@Test
	void kitbuilderFromTheConsoleIsAnError() {
		// The console is a sender but not a Player, so the builder refuses it.
		assertTrue(type("console /kitbuilder Tank").contains("[to console] ERROR: Player required\n"));
	}

	@Test
	void theWalkEquipsTheKitAndFiresOneKitChange() {
		type("join Cid");
		walk("Cid", "Tank");
		StubPlayer cid = server.player("Cid");
		PlayerInventory worn = cid.getInventory();
		assertEquals(new ItemStack(Material.WOOD_SWORD, 1), worn.getItemInHand());
		assertEquals(new ItemStack(Material.LEATHER_HELMET, 1), worn.getHelmet());
		assertEquals(new ItemStack(Material.LEATHER_CHESTPLATE, 1), worn.getChestplate());
		assertEquals(new ItemStack(Material.LEATHER_LEGGINGS, 1), worn.getLeggings());
		assertEquals(new ItemStack(Material.LEATHER_BOOTS, 1), worn.getBoots());
		assertNull(cid.getOpenInventory());
		assertEquals(1, changes.stream().filter(c -> c.startsWith("Cid ")).count());
		// Cid had no kit, so getFrom() is null and the string concatenation writes "null".
		assertTrue(changes.contains("Cid null Tank"));
		// a walk left unfinished, then two whole ones: only the latest builder answers
		type("Cid /kitbuilder Tank", "click Cid 0");
		walk("Cid", "Tank");
		walk("Cid", "Tank");
		assertEquals(3, changes.stream().filter(c -> c.startsWith("Cid ")).count());
	}

	@Test
	void clicksThatDoNotAdvanceTheWalkAndTheLeggingsMenu() {
		// Eve's click moves only her own builder on, so Dan still sees the sword menu.
		type("join Dan", "join Eve", "Dan /kitbuilder Tank", "Eve /kitbuilder Tank", "click Eve 0");
		assertEquals("Tank: Helmet", menu("Eve").getName());
		assertEquals("Tank: Sword", menu("Dan").getName());
		server.player("Dan").getInventory().addItem(new ItemStack(Material.IRON_SWORD, 1));
		// Slots -999 and 54 lie outside the menu and slot 5 is an empty column; StubServer prints
		// "not cancelled" only for a click no listener cancelled.
		assertFalse(type("click Dan -999", "click Dan 5", "click Dan 54").contains("not cancelled"));
		assertEquals("Tank: Sword", menu("Dan").getName());
		type("click Dan 0", "click Dan 0", "click Dan 0");
		Inventory leggings = menu("Dan");
		assertEquals("Tank: Leggings", leggings.getName());
		// 45 slots are 5 rows of 9, and the leggings menu fills 25 of them.
		assertEquals(45, leggings.getSize());
		int items = 0;
		for (int slot = 0; slot < 45; slot++) {
			items += leggings.getItem(slot) == null ? 0 : 1;
		}
		assertEquals(25, items);
	}

	@Test
	void aListenerCancelsOrRedirectsAKitChange() {
		type("join Fay");
		StubPlayer fay = server.player("Fay");
		PvP.setClass("Tank", fay);
		PvP.setClass("Blocked", fay);
		PvP.setClass("Asked", fay);
		PvP.setClass("Archer", fay);
		// Trace: null→Tank is kept; Tank→Blocked is cancelled, so the kit stays Tank; Tank→Asked
		// becomes Given; then Given→Archer.
		assertEquals(Arrays.asList("Fay null Tank", "Fay Tank Blocked", "Fay Tank Asked", "Fay Given Archer"),
				changes.stream().filter(c -> c.startsWith("Fay ")).collect(Collectors.toList()));
		assertTrue(PvP.checkKit("chameleon", "Chameleon"));
		assertFalse(PvP.checkKit(null, "Chameleon"));
	}

	/** The player walks the Chameleon kit; gives the cow that spawned. */
	static StubEntity disguise(String name) {
		walk(name, "Chameleon");
		List<StubEntity> entities = server.getEntities();
		// spawnEntity appends to the entity list, so the newest mob is last.
		StubEntity cow = entities.get(entities.size() - 1);
		assertTrue(cow.getName().startsWith("COW #"));
		return cow;
	}

	@Test
	void theChameleonKitDisguisesThePlayerAsACowThatFollowsHim() {
		type("join Gus", "join Hal");
		StubPlayer gus = server.player("Gus");
		StubEntity cow = disguise("Gus");
		// distance() throws across worlds, so 0 also shows that the cow is in Gus's world.
		assertEquals(0, cow.getLocation().distance(gus.getLocation()));
		// 20 ticks let the once-a-second pass run, hiding Gus from Hal.
		type("tick 20");
		assertFalse(server.player("Hal").canSee(gus));
		// A one-block move does not make the cow teleport, but the five-block move below does, and
		// the cow also gets Gus's potion effect.
		assertFalse(type("move Gus 1 64 0", "tick 1").contains("teleported"));
		type("move Gus 5 64 0", "effect Gus SPEED 10", "tick 1");
		assertEquals(0, cow.getLocation().distance(gus.getLocation()));
		assertEquals("SPEED", cow.getActivePotionEffects().iterator().next().getType());
		// move with a world name creates world_nether; the cow follows Gus into it.
		type("move Gus 0 64 0 world_nether", "tick 1");
		assertEquals("world_nether", cow.getLocation().getWorld().getName());
	}

	@Test
	void aHitAQuitOrAnotherKitEndsTheDisguise() {
		type("join Ian", "join Jo", "join Kim", "join Lee");
		StubPlayer ian = server.player("Ian");
		StubPlayer jo = server.player("Jo");
		StubEntity cow = disguise("Ian");
		// Hitting the cow by its id removes it and ends the disguise: no teleports follow and Jo
		// sees Ian again.
		type("tick 20", "hit Jo " + cow.getEntityId());
		assertFalse(server.getEntities().contains(cow));
		assertFalse(type("move Ian 5 64 0", "tick 20").contains("teleported"));
		assertTrue(jo.canSee(ian));

		StubPlayer kim = server.player("Kim");
		cow = disguise("Kim");
		// quit fires PlayerQuitEvent before Kim is removed, so the plugin can drop the cow and Kim
		// from Disguise.disguised.
		type("quit Kim");
		assertFalse(server.getEntities().contains(cow));
		assertFalse(Disguise.disguised.contains(kim));

		StubPlayer lee = server.player("Lee");
		// Counted before disguising Lee; the equal count at the end shows the listeners added for
		// the disguise are removed when it ends.
		int handlers = KitChangeEvent.getHandlerList().getRegisteredListeners().size();
		cow = disguise("Lee");
		// A cancelled change and another player's kit change both leave Lee disguised.
		PvP.setClass("Blocked", lee);
		walk("Jo", "Tank");
		type("tick 20");
		assertTrue(server.getEntities().contains(cow));
		assertFalse(jo.canSee(lee));
		walk("Lee", "Tank");
		assertFalse(server.getEntities().contains(cow));
		assertEquals(handlers, KitChangeEvent.getHandlerList().getRegisteredListeners().size());
		// After the next pass Lee is no longer disguised, so Jo can see him again.
		type("tick 20");
		assertTrue(jo.canSee(lee));
	}
}
