/*
 * When a player quits while still editing a kit, "1vs1 save" runs first; then the player leaves
 * the arena.
 */
package listener;

import arena.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener{
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		final Player p = e.getPlayer();
		if(PlayerKitEdit.edit.contains(p))
			p.performCommand("1vs1 save");
		Arena.leaveArena(p);
	}
}
