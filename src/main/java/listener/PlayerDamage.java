/*
 * Cancels damage to any entity held in the public static nodamage list.
 */
package listener;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class PlayerDamage implements Listener{
	
	public static ArrayList<Player> nodamage = new ArrayList<Player>();
	
	@EventHandler
	public void onDamage(EntityDamageEvent e){
		// Every damage event of any cause passes this check, so listed entities take no damage at
		// all.
		if(nodamage.contains(e.getEntity())){
			e.setCancelled(true);
		}
	}
}
