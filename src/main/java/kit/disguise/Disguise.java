package kit.disguise;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * The state that every Chameleon shares.
 */
public class Disguise {
	
	/**
	 * The players in disguise, whom the once-a-second pass hides from everyone else.
	 */
	public static Set<Player> disguised = new HashSet<Player>();
	
	/**
	 * Whether the once-a-second pass is scheduled, and its task id.
	 */
	public static boolean global = false;
	public static int globalPID;
}
