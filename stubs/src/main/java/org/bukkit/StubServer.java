// Stand-in for a Bukkit server, not a real one: it loads the plugin from plugin.yml as a server
// does, then reads typed lines and prints what the players would see. It is also its first world,
// named world, its plugin manager and its scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * A single object serves as the server, plugin manager, scheduler and the world named "world",
 * where Bukkit keeps these separate; every world's entities share one list.
 */
public class StubServer implements PluginManager, BukkitScheduler, World {
	/** Where everything that players and the console would see is printed. */
	public PrintStream out;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	/** The players online and the mobs alive, in the order they came. */
	private final List<StubEntity> entities = new ArrayList<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	/** The worlds other than this one, made when a player first moves into them. */
	private final Map<String, World> worlds = new HashMap<>();
	/** The lines that name a player second, with their number of words. */
	private static final List<String> PLAYER_LINES = Arrays.asList("click 3", "show 2", "move 5", "move 6", "effect 4", "hit 3", "quit 2");
	private long currentTick;
	private int lastEntityId;
	private int lastTaskId;
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "console";
		}

		public void sendMessage(String message) {
			say(this, message);
		}
	};

	public StubServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(System.out);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
	}

	/**
	 * Reads plugin.yml from the classpath, creates its main class, declares its commands, then marks
	 * the plugin enabled and runs its onEnable.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		Map<String, Object> description;
		try (InputStream in = StubServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put(name, plugin);
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null) {
			for (String command : declared.keySet()) {
				commands.put(command.toLowerCase(), new PluginCommand(command, plugin));
			}
		}
		out.println("Enabling " + name + " v" + description.get("version"));
		plugin.enable(name);
		return plugin;
	}

	/** One typed line; see the README for the lines it knows. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		if (words.length == 3 && words[1].equals("click")) {
			// "NAME click SLOT" is taken as "click NAME SLOT"
			words = new String[] { "click", words[0], words[2] };
		}
		if (words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? console : player(words[0]);
			if (sender != null) {
				String[] args = new String[words.length - 2];
				System.arraycopy(words, 2, args, 0, args.length);
				dispatch(sender, words[1].substring(1), args);
			}
			return;
		}
		String verb = words[0] + " " + words.length;
		try {
			switch (verb) {
				case "join 2":
					// A joining player fires no PlayerJoinEvent here, unlike a real server.
					entities.add(new StubPlayer(words[1], new Location(this, 0, 64, 0)));
					out.println(words[1] + " joined the game");
					return;
				case "tick 2":
					for (int n = Integer.parseInt(words[1]); n > 0; n--) {
						tick();
					}
					return;
				default:
			}
			if (PLAYER_LINES.contains(verb)) {
				StubPlayer p = player(words[1]);
				if (p == null) {
					return;
				}
				switch (verb) {
					case "click 3":
						click(p, Integer.parseInt(words[2]));
						return;
					case "show 2":
						PlayerInventory worn = p.getInventory();
						out.println(p.getName() + " holds " + Objects.toString(worn.getItemInHand(), "nothing") + " and wears " + Arrays.asList(worn.getHelmet(), worn.getChestplate(), worn.getLeggings(), worn.getBoots()));
						return;
					case "move 5":
					case "move 6":
						p.location = new Location(words.length == 6 ? world(words[5]) : p.location.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
						out.println(p.getName() + " walked to " + p.location);
						return;
					case "effect 4":
						p.addPotionEffect(new PotionEffect(words[2], Integer.parseInt(words[3]) * 20));
						return;
					case "hit 3":
						for (StubEntity hit : entities) {
							if (hit.getEntityId() == Integer.parseInt(words[2])) {
								out.println(p.getName() + " hits " + hit.getName());
								// Only the event is fired. Its cancellation is not read and no
								// damage is dealt, whereas Bukkit damages the entity unless a
								// listener cancels the event.
								callEvent(new EntityDamageByEntityEvent(p, hit));
								return;
							}
						}
						out.println("No entity with id " + words[2]);
						return;
					case "quit 2":
						callEvent(new PlayerQuitEvent(p));
						entities.remove(p);
						out.println(p.getName() + " left the game");
						return;
					default:
				}
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		out.println("Unknown line: " + line);
	}

	/** Runs a typed command as the server does, reporting one that no plugin declares. */
	private void dispatch(CommandSender sender, String label, String[] args) {
		PluginCommand command = getPluginCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, label, args);
		} catch (RuntimeException e) {
			out.println("Unhandled exception executing command '" + label + "' in plugin " + command.getPlugin().getName() + ": " + e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	private void click(StubPlayer p, int slot) {
		if (p.view == null) {
			out.println(p.getName() + " has no menu open");
			return;
		}
		InventoryClickEvent click = new InventoryClickEvent(p.view, slot);
		out.println(p.getName() + " clicks slot " + slot + ": " + Objects.toString(click.getCurrentItem(), "nothing"));
		callEvent(click);
		if (!click.isCancelled()) {
			out.println("(the click was not cancelled)");
		}
	}

	/** One tick: each task that is due runs. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> task : new ArrayList<>(tasks.entrySet())) {
			Task due = task.getValue();
			if (tasks.containsKey(task.getKey()) && due.nextTick == currentTick) {
				due.nextTick += due.period;
				try {
					due.run.run();
				} catch (RuntimeException e) {
					out.println("Task #" + task.getKey() + " threw " + e);
				}
			}
		}
	}

	public StubPlayer player(String name) {
		for (StubPlayer player : getOnlinePlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		out.println("No player named " + name + " online");
		return null;
	}

	/** The world of that name; one that has not been named before is made, spawning into this server. */
	World world(String name) {
		if (name.equals(getName())) {
			return this;
		}
		return worlds.computeIfAbsent(name, named -> new World() {
			public String getName() {
				return named;
			}

			public Entity spawnEntity(Location location, EntityType type) {
				return StubServer.this.spawnEntity(location, type);
			}
		});
	}

	/**
	 * Every mob and online player in any world, whereas Bukkit's World.getEntities gives only the
	 * entities of that world.
	 */
	public List<StubEntity> getEntities() {
		return new ArrayList<>(entities);
	}

	PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	Collection<StubPlayer> getOnlinePlayers() {
		List<StubPlayer> online = new ArrayList<>();
		for (StubEntity entity : entities) {
			if (entity instanceof StubPlayer) {
				online.add((StubPlayer) entity);
			}
		}
		return online;
	}

	private void say(CommandSender to, String message) {
		out.println("[to " + to.getName() + "] " + message.replaceAll("\u00A7.", ""));
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (plugin == null) {
			throw new IllegalArgumentException("Plugin cannot be null");
		}
		// A disabled plugin gets an IllegalStateException here; Bukkit throws its
		// IllegalPluginAccessException.
		if (!plugin.isEnabled()) {
			throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register " + listener + " while not enabled");
		}
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				continue;
			}
			Class<?> eventClass = method.getParameterTypes()[0];
			HandlerList list;
			try {
				Method getHandlerList = eventClass.getMethod("getHandlerList");
				if (!Modifier.isStatic(getHandlerList.getModifiers())) {
					throw new NoSuchMethodException();
				}
				list = (HandlerList) getHandlerList.invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Unable to find handler list for event " + eventClass.getName() + ": a static getHandlerList method is required");
			}
			method.setAccessible(true);
			list.register(listener, method, handler.priority());
		}
	}

	@Override
	public void callEvent(Event event) {
		for (HandlerList.Registered handler : event.getHandlers().getRegisteredListeners()) {
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				out.println("Could not pass event " + event.getEventName() + " to " + handler.listener.getClass().getName() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// tick() runs a task only when nextTick equals the new tick, so a delay of 0 or less never
		// runs here, where Bukkit runs such a task on the next tick.
		lastTaskId++;
		tasks.put(lastTaskId, new Task(task, currentTick + delay, period));
		return lastTaskId;
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	@Override
	public String getName() {
		return "world";
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		StubEntity mob = new StubEntity(type.name(), location);
		entities.add(mob);
		out.println(mob.getName() + " spawned at " + location);
		return mob;
	}

	/** A scheduled task: what it runs, the tick it runs next, and every how many ticks. */
	private static class Task {
		final Runnable run;
		long nextTick;
		final long period;

		Task(Runnable run, long nextTick, long period) {
			this.run = run;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	/** A chest's slots under a title. */
	public static class Chest implements Inventory {
		private final ItemStack[] slots;
		private final String title;

		Chest(int size, String title) {
			slots = new ItemStack[size];
			this.title = title;
		}

		public String getName() {
			return title;
		}

		public int getSize() {
			return slots.length;
		}

		public ItemStack getItem(int slot) {
			return slots[slot];
		}

		/**
		 * Each item takes the first empty slot and never merges into a matching stack, unlike
		 * Bukkit's addItem, which fills similar stacks first.
		 */
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> leftovers = new HashMap<>();
			for (int i = 0; i < items.length; i++) {
				int slot = 0;
				while (slot < slots.length && slots[slot] != null) {
					slot++;
				}
				if (slot < slots.length) {
					slots[slot] = items[i];
				} else {
					leftovers.put(i, items[i]);
				}
			}
			return leftovers;
		}

		public void remove(Material material) {
			for (int slot = 0; slot < slots.length; slot++) {
				if (slots[slot] != null && slots[slot].getType() == material) {
					slots[slot] = null;
				}
			}
		}
	}

	/** A player's own items: a chest of 36 slots, the hand and the armour. */
	static class PlayerItems extends Chest implements PlayerInventory {
		private ItemStack hand, helmet, chestplate, leggings, boots;

		PlayerItems() {
			super(36, "container.inventory");
		}

		public ItemStack getItemInHand() {
			return hand;
		}

		public void setItemInHand(ItemStack item) {
			hand = item;
		}

		public ItemStack getHelmet() {
			return helmet;
		}

		public void setHelmet(ItemStack item) {
			helmet = item;
		}

		public ItemStack getChestplate() {
			return chestplate;
		}

		public void setChestplate(ItemStack item) {
			chestplate = item;
		}

		public ItemStack getLeggings() {
			return leggings;
		}

		public void setLeggings(ItemStack item) {
			leggings = item;
		}

		public ItemStack getBoots() {
			return boots;
		}

		public void setBoots(ItemStack item) {
			boots = item;
		}
	}

	/** A mob, or with StubPlayer a player, standing in this world. */
	public class StubEntity implements LivingEntity {
		private final int id = ++lastEntityId;
		private final String name;
		Location location;
		private Vector velocity = new Vector(0, 0, 0);
		private final Map<String, PotionEffect> effects = new LinkedHashMap<>();

		StubEntity(String type, Location location) {
			name = type + " #" + id;
			this.location = location.clone();
		}

		public String getName() {
			return name;
		}

		public int getEntityId() {
			return id;
		}

		public Location getLocation() {
			return location.clone();
		}

		public boolean teleport(Location to) {
			location = to.clone();
			out.println(getName() + " teleported to " + location);
			return true;
		}

		public Vector getVelocity() {
			return velocity;
		}

		public void setVelocity(Vector velocity) {
			this.velocity = velocity;
		}

		public Collection<PotionEffect> getActivePotionEffects() {
			return new ArrayList<>(effects.values());
		}

		public boolean addPotionEffect(PotionEffect effect) {
			if (effects.put(effect.getType(), effect) == null) {
				out.println(getName() + " got " + effect);
			}
			return true;
		}

		/**
		 * Health at or below 0 only removes the entity. Bukkit throws IllegalArgumentException for
		 * health below 0 or above the maximum.
		 */
		public void setHealth(double health) {
			if (health <= 0 && entities.remove(this)) {
				out.println(getName() + " died");
			}
		}
	}

	/** A player: a name, his items, the menu he has open and the players he does not see. */
	public class StubPlayer extends StubEntity implements Player {
		private final String name;
		private final PlayerItems items = new PlayerItems();
		private InventoryView view;
		private final Set<Player> hidden = new HashSet<>();

		StubPlayer(String name, Location location) {
			super("Player", location);
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			say(this, message);
		}

		public PlayerInventory getInventory() {
			return items;
		}

		public void setItemInHand(ItemStack item) {
			items.setItemInHand(item);
		}

		public InventoryView openInventory(Inventory menu) {
			closeInventory();
			view = new InventoryView(this, menu);
			out.println("[" + name + " opens menu \"" + menu.getName() + "\", " + menu.getSize() + " slots]");
			for (int row = 0; row * 9 < menu.getSize(); row++) {
				StringBuilder line = new StringBuilder("  row " + (row + 1) + ":");
				for (int slot = row * 9; slot < row * 9 + 9 && slot < menu.getSize(); slot++) {
					line.append(slot % 9 == 0 ? " " : " | ").append(menu.getItem(slot) == null ? "-" : menu.getItem(slot));
				}
				out.println(line);
			}
			return view;
		}

		public InventoryView getOpenInventory() {
			return view;
		}

		/**
		 * Closing, including the close inside openInventory, fires no InventoryCloseEvent here,
		 * unlike Bukkit.
		 */
		public void closeInventory() {
			if (view != null) {
				out.println("[" + name + " closes menu \"" + view.getTopInventory().getName() + "\"]");
				view = null;
			}
		}

		public void hidePlayer(Player player) {
			if (hidden.add(player)) {
				out.println(name + " no longer sees " + player.getName());
			}
		}

		public void showPlayer(Player player) {
			if (hidden.remove(player)) {
				out.println(name + " sees " + player.getName() + " again");
			}
		}

		public boolean canSee(Player player) {
			return !hidden.contains(player);
		}
	}
}
