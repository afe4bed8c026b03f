/*
 * For players in Arena.ingame, replaces the public death message with private ones, keeps the
 * inventory, and 5 ticks later forces a respawn, teleports the player to their ArenaCounter.back
 * location and removes them from the arena. When a player did the kill, the killer also gets full
 * health, 20 food, no fire and no potion effects.
 */
package listener;

import arena.Arena;
import arena.ArenaCounter;

import lang.Langs;

import onevsone.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;

public class PlayerDeath implements Listener{
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		final Player p = e.getEntity();
	  if(Arena.ingame.containsKey(p.getName())){
	   // A death by another player takes this branch and returns early; any other death falls
	   // through to the plain message below.
	   if(e.getEntity().getKiller() instanceof Player){
	    e.setDeathMessage(null);
	    final Player k = e.getEntity().getKiller();
	    p.sendMessage(Langs.prf + Langs.bDeathByPlayer.replaceAll("%p", k.getName()));
		k.sendMessage(Langs.prf + Langs.bKiller.replaceAll("%p", p.getName()));
		k.setHealth(k.getMaxHealth());
		k.setFoodLevel(20);
		k.setFireTicks(0);
			for(PotionEffect effect : k.getActivePotionEffects()){
			    k.removePotionEffect(effect.getType());
			}
		e.setKeepInventory(true);
		// The task runs on the main server thread 5 ticks later.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getplugin(), new Runnable(){
		 	@Override
			public void run(){
		   p.spigot().respawn();
		   p.teleport(ArenaCounter.back.get(p));
		   Arena.leaveArena(p);
		   }
		  }, 5L);
	   return;
	   }
	   e.setDeathMessage(null);
		p.sendMessage(Langs.prf + Langs.bDeath);
		e.setKeepInventory(true);
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getplugin(), new Runnable(){
		 	@Override
			public void run(){
		   p.spigot().respawn();
		   p.teleport(ArenaCounter.back.get(p));
		   Arena.leaveArena(p);
		   }
		  }, 5L);
	  }
 }
}
