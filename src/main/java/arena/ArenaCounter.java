/*
 * Runs three per-arena countdowns as Bukkit sync repeating tasks that tick every 20 server ticks:
 * teleport, then ingame, then end. teleportCounter stores each player's location, inventory and
 * armor in back, inv and invarmor, empties them and marks the arena "Im Kampf"; at zero it spawns
 * players, starts ingameCounter and cancels itself. ingameCounter hands out one randomly picked
 * player's kit and at zero starts endCounter, which restores the stored state, marks the arena
 * "Bereit" and empties its list. Each task id is kept by arena name so the stop methods, also
 * called from Arena.leaveArena, can cancel it.
 */
package arena;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lang.Config;
import lang.Langs;

import listener.PlayerDamage;

import onevsone.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaCounter {
	
	 /**
	  * Each map holds the running task id per arena, put when scheduled and removed by the
	  * matching stop method.
	  */
	 public static Map<String, Integer> teleportTaskID = new HashMap<String, Integer>();
	  
	 public static Map<String, Integer> endTaskID = new HashMap<String, Integer>();
	 
	 public static Map<String, Integer> ingameTaskID = new HashMap<String, Integer>();
	
	
	@SuppressWarnings("deprecation")
	public static void teleportCounter(final String arena) {
		 
		// The countdown sits in a local map captured by the Runnable, so the task can change it
		// each tick.
		final HashMap<String, Integer> Teleport = new HashMap<String, Integer>();
		Teleport.put(arena, Config.ArenaTeleport);
		

		for (Player p : Arena.games.get(arena)) {

			back.put(p, p.getLocation());
			inv.put(p, p.getInventory().getContents());
			invarmor.put(p, p.getInventory().getArmorContents());
				
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);

		}
		Arena.ifgame.put(arena, "Im Kampf");
		
		// With delay 0 the first run comes right away and already decrements: for ArenaTeleport 5
		// the players see 4, 3, 2, 1, 0 and are spawned on the fifth run, about four seconds in.
		int tid = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getplugin(), new Runnable() {
			
			public void run() {
				
				if (Teleport.get(arena) != 0) {
					
					Teleport.put(arena, Teleport.get(arena) - 1);
					
					for (Player p : Arena.games.get(arena)) {
						int i = Teleport.get(arena);
						p.sendMessage(Langs.prf + Langs.cTeleport.replaceAll("%i",i +""));

					} 
				}
				
				if(Teleport.get(arena) == 0){
					// Spawnen an der Location
					Arena.spawnPlayer(arena);

					for (Player p : Arena.games.get(arena)) {
						
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 5, 2);
						p.sendMessage(Langs.prf + Langs.cStart);
					}
					ingameCounter(arena);
					stopTeleportCounter(arena);
					return;
				}
				
			}
		}, 0, 20);
		
		
		teleportTaskID.put(arena, tid);
	}
	
	public static void stopTeleportCounter(String arena){
		if (teleportTaskID.containsKey(arena)){
		int tid = teleportTaskID.get(arena);
		Main.getplugin().getServer().getScheduler().cancelTask(tid);
		teleportTaskID.remove(arena);
		}
	}
	
		public static HashMap<Player, Location> back = new HashMap<Player, Location>();
		public static HashMap<Player, ItemStack[]> inv = new HashMap<Player, ItemStack[]>();
		public static HashMap<Player, ItemStack[]> invarmor = new HashMap<Player, ItemStack[]>();
		
		public static void ingameCounter(final String arena) {
			
			final HashMap<String, Integer> ingame = new HashMap<String, Integer>();
			ingame.put(arena, Config.ArenaIngame);
		
			String kitName = "";
			
			// Kit eines zufällig gewählten Spielers
			Random ran = new Random();
			// nextInt(2) yields 0 or 1, an index into the two-player list.
			int auswahl = ran.nextInt(2);
			switch (auswahl) {
			case 0:
				
			Player first = Arena.games.get(arena).get(0);
			kitName = first.getName();
			
				break;
			case 1:
		
			Player second = Arena.games.get(arena).get(1);
			kitName = second.getName();
				break;
			}
			
			// Beide Spieler bekommen dieses Kit
			for (Player p : Arena.games.get(arena)) {
				// Both players are passed the same chosen name.
				Commands.getInv(p, kitName);
			}
			
			
	
			// Restzeit an alle Spieler senden
			
			for (Player p : Arena.games.get(arena)) {
				p.sendMessage(Langs.prf +Langs.cIngame.replaceAll("%i",ingame.get(arena)+""));
				
	
			}
			
		
			int tid = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getplugin(), new Runnable() {
				
				public void run() {
					if(ingame.get(arena) != 0){
						ingame.put(arena, ingame.get(arena)  -1);

					}
					
					
					// After decrementing, the remaining seconds are announced at 120, 60 and 30,
					// and every second from 14 to 1.
					if(ingame.get(arena) == 120 ||ingame.get(arena) == 60 || ingame.get(arena) == 30 ||ingame.get(arena) < 15 && ingame.get(arena) >0)
					{
					for (Player p : Arena.games.get(arena)) {
						int i = ingame.get(arena);
						p.sendMessage(Langs.prf+Langs.cIngame.replaceAll("%i",i +""));
						
					}}
					
					if(ingame.get(arena) == 0){
						endCounter(arena);
						stopIngameCounter(arena);
					}
				}
				
			}, 0, 20);
			
			
			ingameTaskID.put(arena, tid);
		}
		
		// Task stoppen
		public static void stopIngameCounter(String arena){
			if (ingameTaskID.containsKey(arena)){
			int tid = ingameTaskID.get(arena);
			Main.getplugin().getServer().getScheduler().cancelTask(tid);
			ingameTaskID.remove(arena);
			}
		}
		
		@SuppressWarnings("deprecation")
		public static void endCounter(final String arena) {
			
			final HashMap<String, Integer> Ende = new HashMap<String, Integer>();
			Ende.put(arena, Config.ArenaEnd);
			
			// Same ticking pattern as teleportCounter; on the run that reaches zero each listed
			// player is taken back and given their stored items.
			int tid = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getplugin(), new Runnable() {
				
				public void run() {
					
					if (Ende.get(arena) != 0) {
						
						Ende.put(arena, Ende.get(arena) - 1);
						
						for (Player p : Arena.games.get(arena)) {
							int i = Ende.get(arena);
							p.sendMessage(Langs.prf + Langs.cEnd.replaceAll("%i",i +""));
	
						} 
					}
					if(Ende.get(arena) == 0){
						
						for (Player p : Arena.games.get(arena)) {
							
							p.teleport(back.get(p));
							
							// Dropping the player from Arena.ingame lets them join a match again.
							Arena.ingame.remove(p.getName());
							p.getInventory().clear();
							p.getInventory().setArmorContents(null);
							
							p.getInventory().setContents(inv.get(p));
							p.getInventory().setArmorContents(invarmor.get(p));
							
							PlayerDamage.nodamage.remove(p);
							
							inv.remove(p);
							invarmor.remove(p);
							
							p.updateInventory();

						}
						Arena.ifgame.put(arena, "Bereit");
						// The list is emptied but its key stays in games, and "Bereit" lets
						// JoinArena accept players again.
						Arena.games.get(arena).clear();
						stopEndCounter(arena);
						return;
					}
				}
					
			}, 0, 20);
			
			
			endTaskID.put(arena, tid);
		}
		
		// Task stoppen
		
		public static void stopEndCounter(String arena){
			if (endTaskID.containsKey(arena)){
			int tid = endTaskID.get(arena);
			Main.getplugin().getServer().getScheduler().cancelTask(tid);
			endTaskID.remove(arena);
			}
		}
		
}
