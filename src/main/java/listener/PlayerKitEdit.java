/*
 * Holds the static list of players editing a kit and restricts them: block breaks are cancelled,
 * and every command except "/1vs1 save" or "/1vs1 list" is blocked.
 */
package listener;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerKitEdit implements Listener{
	
	public static ArrayList<Player> edit = new ArrayList<Player>();
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		final Player p = e.getPlayer();
		if(edit.contains(p)){
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void command(PlayerCommandPreprocessEvent e){
		final Player p = e.getPlayer();
		final String cmd = e.getMessage();
		if(edit.contains(p)){
			// The whole message must match, ignoring case, so any added argument or space gets the
			// command blocked.
			if(cmd.equalsIgnoreCase("/1vs1 save") || cmd.equalsIgnoreCase("/1vs1 list")){
		}else{	
		e.setCancelled(true);
		}
	}
}
}
