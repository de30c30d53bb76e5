/*
 * Runs a chest-style menu walk in which a player picks a sword, helmet, chestplate, leggings and
 * boots for a named kit, then wears them. A command with a kit name creates a builder, which opens
 * the sword menu at once and is then registered as a click listener. Each valid click in one of
 * its menus stores the clicked stack and opens the next menu, in the fixed order sword, helmet,
 * chestplate, leggings, boots. A builder knows its menus by a title prefix made from the kit name,
 * and it knows its clicks by the player's name. After the boots pick, save equips all five pieces,
 * stops listening, drops the builder from the static map and passes the kit name and player to
 * PvP.setClass. setup must run first, to set the command name and config path and to attach the
 * executor.
 */
package kit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * An instance made for a walk holds the player, the kit name and the chosen pieces. Instances made
 * by the no-argument constructor only serve as the listener and the executor registered in setup,
 * with player, name and pieces left null.
 */
public class KitBuilder implements CommandExecutor, Listener
{
  public static final String VERSION = "v0.0";
  /**
   * Command name that onCommand answers to, compared ignoring case; setup replaces this default
   * with its command argument.
   */
  public static String cmd = "kitbuilder";
  /**
   * Config path, resolved against the server's working directory; onCommand builds a new File from
   * it for every builder, so a change made through setup affects only later commands.
   */
  public static String path = "plugins/KitPvP/config.yml";
  /**
   * Title suffixes for the five menus. Each show method appends one to invName, and
   * onInventoryClick compares the rest of the title with these ignoring case, so both ends read
   * the same constant. A value longer than "Chestplate" would overrun the 32-character title
   * budget set in the constructor. These fields are not final, so reassigning one between opening
   * a menu and clicking in it would leave that menu unrecognized.
   */
  public static String INVENTORY_TYPE_SWORD = "Sword";
  public static String INVENTORY_TYPE_HELMET = "Helmet";
  public static String INVENTORY_TYPE_CHESTPLATE = "Chestplate";
  public static String INVENTORY_TYPE_LEGGINGS = "Leggings";
  public static String INVENTORY_TYPE_BOOTS = "Boots";
  /**
   * Config file given at construction and read once into cfg.
   */
  private File f;
  @Deprecated
  private FileConfiguration cfg;
  /**
   * Kit name cut to 20 characters, followed by ": ". Every menu title starts with it, and
   * onInventoryClick uses it to recognize this builder's menus.
   */
  private String invName;
  /**
   * Player who ran the command; menus open for this player, clicks by anyone else are ignored, and
   * save equips this player.
   */
  private Player p;
  @Deprecated
  private List<ItemStack> items = new ArrayList<>();
  /**
   * Full kit name as typed, passed uncut to PvP.setClass, unlike the shortened form inside
   * invName.
   */
  private String name;
  /**
   * Each piece is null until its menu is clicked, and it then holds the stack the click event
   * reported. The menus open strictly one after another, so by the time the boots click calls
   * save, all five are set.
   */
  private ItemStack sword;
  private ItemStack helmet;
  private ItemStack chestplate;
  private ItemStack leggings;
  private ItemStack boots;
  /**
   * The builder of each player's latest walk, by player name, until it saves.
   */
  private static Map<String, KitBuilder> builders = new HashMap<>();
  
  /**
   * Used only by setup, for the listener and executor instances; it opens no menu and leaves
   * player, name and invName null.
   */
  private KitBuilder() {}
  
  /**
   * Builds one walk and opens its first menu at once, so constructing a builder has a visible
   * effect on the creator. The caller registers the builder as a listener afterwards, which is in
   * time because clicks arrive as later events.
   */
  private KitBuilder(String name, Player creator, File config) {
    this.name = name;
    p = creator;
    f = config;
    // The loaded configuration is kept in cfg; nothing in this class writes it back to f.
    cfg = YamlConfiguration.loadConfiguration(f);
    // The ": " separator becomes part of every menu title, and onInventoryClick strips it off
    // again. This Bukkit API limits titles to 32 characters. The longest suffix is ": Chestplate"
    // at 12 characters, so only the first 20 characters of the kit name go into the titles.
    invName = (name.length() > 20 ? name.substring(0, 20) : name) + ": ";
    showSwordSelection();
  }
  
  /**
   * Must run before the command is used. It stores the command name and config path in the
   * statics, registers one instance as a listener and sets a second instance as the executor. The
   * command must be declared for the plugin, since getPluginCommand returns null for an unknown
   * name and the setExecutor call would then throw.
   */
  public static void setup(Plugin instance, String command, String config)
  {
    cmd = command;
    path = config;
    Bukkit.getPluginManager().registerEvents(new KitBuilder(), instance);
    Bukkit.getPluginCommand(command).setExecutor(new KitBuilder());
  }
  
  /**
   * Adds the item if the list holds no equal stack, otherwise removes the first equal one, so two
   * calls with the same item leave the list as it was.
   */
  @Deprecated
  private void toggleItem(ItemStack item) {
    if (items.contains(item)) {
      items.remove(item);
    } else {
      items.add(item);
    }
  }
  private void showSwordSelection() {
    // The title is invName plus the sword suffix; onInventoryClick splits it apart again to learn
    // which step a click belongs to.
    Inventory inv = Bukkit.createInventory(p, 54, invName + INVENTORY_TYPE_SWORD);
    

    ItemStack sword = new ItemStack(Material.WOOD_SWORD, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    // The diamond sword ends row one at slot 4, and the four potion stacks after it take slots 5
    // to 8.
    inv.addItem(new ItemStack[] { sword });
    
    // potions only pad the rest of each row and are removed before opening
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    
    // addEnchantment checks that the enchantment fits the item and that the level is within its
    // range, and it throws otherwise. Any new level written here must stay inside that range, or
    // building the menu fails.
    sword = new ItemStack(Material.WOOD_SWORD, 1);
    sword.addEnchantment(Enchantment.FIRE_ASPECT, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    sword.addEnchantment(Enchantment.FIRE_ASPECT, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    sword.addEnchantment(Enchantment.FIRE_ASPECT, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    sword.addEnchantment(Enchantment.FIRE_ASPECT, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    sword.addEnchantment(Enchantment.FIRE_ASPECT, 1);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
     
    // Row three: DAMAGE_ALL is Sharpness, here at level 1.
    sword = new ItemStack(Material.WOOD_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.WOOD_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });

    // Row five puts two enchantments on each sword, one call for each, and each call is checked on
    // its own.
    sword = new ItemStack(Material.WOOD_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 1);
    sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    
    // Row six is the last group; with it the 54 slots are full, so one more group would not fit
    // into this menu.
    sword = new ItemStack(Material.WOOD_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.STONE_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.GOLD_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.IRON_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 2);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.DIAMOND_SWORD, 1);
    sword.addEnchantment(Enchantment.KNOCKBACK, 2);
    inv.addItem(new ItemStack[] { sword });
    
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    sword = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { sword });
    // remove(Material) clears every stack of that material, so the four padding slots in each of
    // the six rows, 24 slots in all, become empty while the swords keep their places. Clicks on
    // those gaps are treated as empty and ignored.
    inv.remove(Material.POTION);

    // The holder given to createInventory and the viewer here are both the builder's player, so
    // the menu is shown only to that player.
    p.openInventory(inv);
  }
  /**
   * Helmet menu, 54 slots in six rows: plain, Protection I, II and IV, then Projectile Protection
   * II and IV. Each row runs leather, gold, chainmail, iron, diamond, and rows are placed with the
   * same potion padding as the sword menu.
   */
  private void showHelmetSelection() { Inventory inv = Bukkit.createInventory(p, 54, invName + INVENTORY_TYPE_HELMET);
    ItemStack item = new ItemStack(Material.LEATHER_HELMET, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    // PROTECTION_PROJECTILE rows follow the PROTECTION_ENVIRONMENTAL rows; levels 2 and 4 are both
    // within its range.
    item = new ItemStack(Material.LEATHER_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_HELMET, 1);
    item.addEnchantment(Enchantment.PROTECTION_PROJECTILE, 4);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    // Clears the padding and leaves five helmets at the start of each row.
    inv.remove(Material.POTION);
    
    p.openInventory(inv);
  }
  /**
   * Chestplate menu, 54 slots in six rows: plain, Protection I, Protection IV, Protection II with
   * Blast Protection II, Blast Protection II, and Blast Protection IV. Rows appear in this written
   * order, not sorted by strength.
   */
  private void showChestplateSelection() {
    Inventory inv = Bukkit.createInventory(p, 54, invName + INVENTORY_TYPE_CHESTPLATE);
    ItemStack item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    // Row four pairs PROTECTION_ENVIRONMENTAL and PROTECTION_EXPLOSIONS at level 2 on each piece.
    item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
    item.addEnchantment(Enchantment.PROTECTION_EXPLOSIONS, 4);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    // Clears the padding so that only the 30 chestplates remain.
    inv.remove(Material.POTION);
    
    p.openInventory(inv);
  }
  /**
   * Leggings menu with 45 slots, five rows of nine, because it has five groups: the plain row and
   * four Protection rows from the loop. Each row runs leather, gold, chainmail, iron, diamond.
   */
  private void showLeggingsSelection() {
    Inventory inv = Bukkit.createInventory(p, 45, invName + INVENTORY_TYPE_LEGGINGS);

    ItemStack item = new ItemStack(Material.LEATHER_LEGGINGS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_LEGGINGS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_LEGGINGS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_LEGGINGS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    // i runs from 2 to 5 and the level is i - 1, so rows two to five get Protection 1, 2, 3 and 4;
    // for example, i = 5 gives leather to diamond leggings at level 4. Raising the bound past 5
    // would ask for level 5, above Protection's maximum of 4, and addEnchantment would throw.
    for (int i = 2; i <= 5; i++) {
      item = new ItemStack(Material.LEATHER_LEGGINGS, 1);
      item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, i - 1);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.GOLD_LEGGINGS, 1);
      item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, i - 1);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.CHAINMAIL_LEGGINGS, 1);
      item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, i - 1);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.IRON_LEGGINGS, 1);
      item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, i - 1);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
      item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, i - 1);
      inv.addItem(new ItemStack[] { item });
      
      // The padding inside the loop keeps each level on its own row of nine.
      item = new ItemStack(Material.POTION, 64);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.POTION, 64);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.POTION, 64);
      inv.addItem(new ItemStack[] { item });
      item = new ItemStack(Material.POTION, 64);
      inv.addItem(new ItemStack[] { item });
    }
    
    // After this, each of the five rows holds five leggings followed by four empty slots.
    inv.remove(Material.POTION);
    
    p.openInventory(inv);
  }
  /**
   * Boots menu, 54 slots in six rows: plain, Feather Falling II, Feather Falling IV, Feather
   * Falling II with Protection II, Protection I, and Protection III. Each row runs leather, gold,
   * chainmail, iron, diamond.
   */
  private void showBootsSelection() {
    Inventory inv = Bukkit.createInventory(p, 54, invName + INVENTORY_TYPE_BOOTS);

    ItemStack item = new ItemStack(Material.LEATHER_BOOTS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 4);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 4);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    // Row four carries both PROTECTION_FALL and PROTECTION_ENVIRONMENTAL at level 2.
    item = new ItemStack(Material.LEATHER_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_FALL, 2);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.LEATHER_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.GOLD_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.IRON_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.DIAMOND_BOOTS, 1);
    item.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
    inv.addItem(new ItemStack[] { item });
    
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    item = new ItemStack(Material.POTION, 64);
    inv.addItem(new ItemStack[] { item });
    // Clears the padding and leaves 30 boots, five per row.
    inv.remove(Material.POTION);
    
    p.openInventory(inv);
  }
  /**
   * Ends the walk: equips the five stored stacks, closes the menu, stops listening, and hands over
   * to PvP.setClass. It is called only from the boots branch of the click handler, while the boots
   * menu is still open.
   */
  private void save() {
    // setItemInHand replaces whatever the player held in the selected hotbar slot, and the armor
    // setters overwrite the worn pieces; this code keeps no copy of the items replaced.
    p.setItemInHand(sword);
    p.getInventory().setHelmet(helmet);
    p.getInventory().setChestplate(chestplate);
    p.getInventory().setLeggings(leggings);
    p.getInventory().setBoots(boots);
    
    p.closeInventory();
    // The walk is over, so this builder stops listening for clicks.
    HandlerList.unregisterAll(this);
    // The two-argument remove drops the entry only while it still maps to this builder, so a newer
    // builder stored for the same player stays in place.
    builders.remove(p.getName(), this);
    
    // Runs last, after the player is equipped and the menu is closed, and passes the full kit name
    // rather than the shortened invName.
    PvP.setClass(name, p);
  }
  
  /**
   * Drives the walk. Every click by any player reaches each registered builder, and this one
   * reacts only when the clicker has its player's name and the open menu's title starts with its
   * invName. The step is read from the title suffix, and a valid pick stores the stack and opens
   * the next menu. Every click while one of its menus is open is cancelled, so nothing can be
   * moved into or out of either inventory.
   */
  @EventHandler(priority=EventPriority.NORMAL)
  public void onInventoryClick(InventoryClickEvent e)
  {
    // This local p shadows the field; this.p is the builder's own player.
    Player p = (Player)e.getWhoClicked();
    try
    {
      // Clicks from other players return before anything is cancelled, so their inventories behave
      // normally.
      if (!p.getName().equalsIgnoreCase(this.p.getName()))
      {
        return;
      }
      // getInventory gives the top inventory of the view, which is the menu, even when the click
      // lands in the player's own inventory below; that is why the raw slot is checked against its
      // size.
      Inventory inv = e.getInventory();
      // getCurrentItem can be null, for example for a click outside the window. It is AIR for an
      // empty slot, and a raw slot past the menu's size is in the player's own inventory. Such
      // clicks count as null: they are still cancelled below but do not advance to the next step.
      ItemStack clicked = e.getCurrentItem();
      if (clicked != null && (clicked.getType() == Material.AIR || e.getRawSlot() >= inv.getSize())) {
        clicked = null;
      }
      // An inventory from another builder or another plugin fails this prefix test and the click
      // is left alone. For example, kit "Tank" gives invName "Tank: ", and the title "Tank:
      // Helmet" leaves the type "Helmet".
      if (inv.getName().startsWith(invName)) {
        String type = inv.getName().substring(invName.length());
        // The five checks are separate ifs, not else-ifs, but a title has only one suffix, so at
        // most one of them matches on a click.
        if (type.equalsIgnoreCase(INVENTORY_TYPE_SWORD)) {
          if (clicked != null) {
            sword = clicked;
            // Cancelling keeps the clicked sword from being taken onto the cursor, and the stack
            // stored above is what save later puts in the player's hand.
            e.setCancelled(true);
            // Only the sword step closes the inventory first; the later steps open the next menu
            // directly, and openInventory replaces the current view.
            p.closeInventory();
            showHelmetSelection();
          } else {
            // A click on an empty slot, a padding gap or the player's own inventory lands here: it
            // is cancelled and the same menu stays open.
            e.setCancelled(true);
          }
        }
        if (type.equalsIgnoreCase(INVENTORY_TYPE_HELMET)) {
          if (clicked != null) {
            helmet = clicked;
            e.setCancelled(true);
            // Stores the helmet and moves to the chestplate menu; the helmet menu's title no
            // longer applies once this opens.
            showChestplateSelection();
          } else {
            e.setCancelled(true);
          }
        }
        if (type.equalsIgnoreCase(INVENTORY_TYPE_CHESTPLATE)) {
          if (clicked != null) {
            chestplate = clicked;
            e.setCancelled(true);
            // Stores the chestplate and moves to the 45-slot leggings menu.
            showLeggingsSelection();
          } else {
            e.setCancelled(true);
          }
        }
        if (type.equalsIgnoreCase(INVENTORY_TYPE_LEGGINGS)) {
          if (clicked != null) {
            leggings = clicked;
            e.setCancelled(true);
            // Stores the leggings and moves to the boots menu, the last step.
            showBootsSelection();
          } else {
            e.setCancelled(true);
          }
        }
        if (type.equalsIgnoreCase(INVENTORY_TYPE_BOOTS)) {
          if (clicked != null) {
            boots = clicked;
            e.setCancelled(true);
            // Boots is the last step, so instead of opening another menu, save equips the kit and
            // ends the walk.
            save();
          }
          else {
            e.setCancelled(true);
          }
        }
      }
    }
    catch (Exception ignored) {}
  }
  
  /**
   * Handles the command. With at least one argument, args[0] becomes the kit name and a new walk
   * starts; without arguments, a credits line is shown. Any sender that is not a player gets an
   * error message. It returns true in every case, so Bukkit never prints the command's usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if (sender instanceof Player) {
      Player p = (Player)sender;
      // The parameter cmd shadows the static field, hence KitBuilder.cmd. getName gives the
      // registered command name rather than the typed label, so aliases of the command also match.
      if (cmd.getName().equalsIgnoreCase(KitBuilder.cmd)) {
        // Only args[0] is read and any further words are ignored, so a kit name cannot contain
        // spaces.
        if (args.length >= 1) {
          // A new File from path each time means a changed path applies from the next command on;
          // the constructor has already opened the sword menu when it returns.
          KitBuilder builder = new KitBuilder(args[0], p, new File(path));
          // A walk the player left unfinished stops listening, so two builders never answer the
          // same clicks.
          KitBuilder old = builders.put(p.getName(), builder);
          if (old != null) {
            HandlerList.unregisterAll(old);
          }
          // This runs after the old builder is unregistered, so at no point do two builders of the
          // same player listen at once; the plugin is looked up by the name KitPvP.
          Bukkit.getPluginManager().registerEvents(builder, Bukkit.getPluginManager().getPlugin("KitPvP"));
        } else {
          // Without a kit name, nothing is built and no menu opens.
          p.sendMessage(ChatColor.LIGHT_PURPLE + "KitBuilder" + ChatColor.RESET + " " + ChatColor.AQUA + "by Kitmaker");

        }
        
      }
    }
    else
    {
      // Console and other non-player senders end here, since only a player can open and click the
      // menus.
      sender.sendMessage(ChatColor.RED + "ERROR: Player required");
    }
    return true;
  }
}
