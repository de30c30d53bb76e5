/*
 * Describes one player's switch from an old kit name to a new one as a Bukkit event whose cancel
 * flag and target kit name listeners can change.
 */
package kit.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KitChangeEvent extends Event implements Cancellable {

	/**
	 * One list is shared by every instance, and the instance and static accessors both return it,
	 * as Bukkit's event registration expects.
	 */
	public static HandlerList handlers = new HandlerList();
 
    /**
     * Starts false, so the event stays uncancelled unless a listener sets it.
     */
    private boolean cancel = false;
    private String to, from;
    private Player player;
    
    public KitChangeEvent(Player p, String oldKit, String newKit) {
    	player = p;
    	from = oldKit;
    	to = newKit;
    }
 
    public boolean isCancelled() {
        return cancel;
    }
 
    @Deprecated
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
 
    public Player getPlayer() {
    	return player;
    }
    
    public String getFrom() {
    	return from;
    }
    
    public String getTo() {
    	return to;
    }
    
    @Deprecated
    public void setTo(String newKit) {
    	to = newKit;
    }
    
    public HandlerList getHandlers() {
        return handlers;
    }
 
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
