/*
 * Keeps 1v1 arena definitions in arena.yml under "Arena.<name>" (an Enable flag, an edit point and
 * numbered spawn points) and tracks matches in static maps shared with ArenaCounter. The admin
 * methods create, enable, disable and remove arenas and record positions from the player's
 * location, saving the config to disk after each change. JoinArena queues players into an arena's
 * list and, on the second join, hands the arena to ArenaCounter.teleportCounter, which later calls
 * spawnPlayer. leaveArena undoes a join, stops the arena's counters and gives back what
 * ArenaCounter saved.
 */
package arena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lang.Langs;

import listener.PlayerDamage;
import listener.PlayerKitEdit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class Arena {

	public static FileConfiguration arenaConfig;
	public static File file;
	static {
		file = new File("plugins/Super1vs1", "arena.yml");
		// Loaded once at class initialization; every method here edits this single in-memory
		// config and saves it back to the same relative path.
		arenaConfig = YamlConfiguration.loadConfiguration(file);
	}
	// Spieleranzahl je Arena
	public static HashMap<String, Integer> Count = new HashMap<String, Integer>();
	// Spielername -> Name der Arena

	public static HashMap<String, String> ingame = new HashMap<String, String>();
	// hier wird gespeichert ob es noch frei ist oder ob es schon belegt ist

	public static HashMap<String, String> ifgame = new HashMap<String, String>();
	// Arena mit mehreren Spieler

	public static HashMap<String, ArrayList<Player>> games = new HashMap<String, ArrayList<Player>>();

	public static HashMap<Player, Location> Location = new HashMap<Player, Location>();

	public static void addArena(Player p, String arena) {

		if (arenaConfig.contains("Arena" + "." + arena)) {
			p.sendMessage(Langs.prf + Langs.sCreateError.replaceAll("%arena", arena));
		} else {
			// Writing the Enable child after the "Create" string turns the entry into a section,
			// so a new arena holds Enable: false.
			arenaConfig.set("Arena" + "." + arena, "Create");
			arenaConfig.set("Arena" + "." + arena + "." + "Enable", false);

			try {
				arenaConfig.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}

			p.sendMessage(Langs.prf + Langs.sCreate.replaceAll("%arena", arena));
		}
	}

	public static void disableArena(Player p, String arena) {
		// getBoolean reads a missing key as false, so an unknown arena gets the already-disabled
		// message; the file is saved in both branches.
		if (arenaConfig.getBoolean("Arena" + "." + arena + "." + "Enable") == true) {
			p.sendMessage(Langs.prf + Langs.sDisableSuc.replaceAll("%arena", arena));
			arenaConfig.set("Arena" + "." + arena + "." + "Enable", false);
		} else {
			p.sendMessage(Langs.prf + Langs.sDisableAllready.replaceAll("%arena", arena));

		}

		try {
			arenaConfig.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void enableArena(Player p, String arena) {
		if (arenaConfig.getBoolean("Arena" + "." + arena + "." + "Enable") == false) {
			// Enabling needs spawn points 1 and 2 from addSpawn; each missing one sends its own
			// error and the flag stays false. An unknown arena also reaches this check, since its
			// flag reads false.
			if (arenaConfig.contains("Arena" + "." + arena + "." + "1" + "." + "world")
					&& arenaConfig.contains("Arena" + "." + arena + "." + "2" + "." + "world")) {
				p.sendMessage(Langs.prf + Langs.sEnableSuc.replaceAll("%arena", arena));

				arenaConfig.set("Arena" + "." + arena + "." + "Enable", true);
			} else {
				if (!arenaConfig.contains("Arena" + "." + arena + "." + "1" + "." + "world")) {
					p.sendMessage(Langs.prf + Langs.sEnableError1.replaceAll("%arena", arena));
				}
				if (!arenaConfig.contains("Arena" + "." + arena + "." + "2" + "." + "world")) {
					p.sendMessage(Langs.prf + Langs.sEnableError2.replaceAll("%arena", arena));
				}
			}

		} else {
			p.sendMessage(Langs.prf + Langs.sEnableAllready.replaceAll("%arena", arena));
		}

		try {
			arenaConfig.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the edit point that addEdit stores directly under the arena, not under a spawn number;
	 * missing coordinates read as 0.
	 */
	public static void playerSpawn(String arena, Player p) {
		String world = arenaConfig.getString("Arena" + "." + arena + "." + ("world"));
		double x = arenaConfig.getDouble("Arena" + "." + arena + "." + ("PosX"));
		double y = arenaConfig.getDouble("Arena" + "." + arena + "." + ("PosY"));
		double z = arenaConfig.getDouble("Arena" + "." + arena + "." + ("PosZ"));
		double yaw = arenaConfig.getDouble("Arena" + "." + arena + "." + ("PosYaw"));
		double pitch = arenaConfig.getDouble("Arena" + "." + arena + "." + ("PosPitch"));
		Location loc = new Location(Bukkit.getWorld(world), x, y, z);
		loc.setPitch((float) pitch);
		loc.setYaw((float) yaw);
		p.teleport(loc);
	}

	/**
	 * Unlike addSpawn, no existence check is made, so this can create an Arena.<name> section
	 * holding only the edit point.
	 */
	public static void addEdit(Player p, String arena) {
		// DIESER CONFIG BEFEHLE DIENEN ZUM SPEICHERN
		String world = p.getWorld().getName();
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		double yaw = p.getLocation().getYaw();
		double pitch = p.getLocation().getPitch();

		arenaConfig.set("Arena" + "." + arena + "." + ("world"), world);
		arenaConfig.set("Arena" + "." + arena + "." + ("PosX"), x);
		arenaConfig.set("Arena" + "." + arena + "." + ("PosY"), y);
		arenaConfig.set("Arena" + "." + arena + "." + ("PosZ"), z);
		arenaConfig.set("Arena" + "." + arena + "." + ("PosYaw"), yaw);
		arenaConfig.set("Arena" + "." + arena + "." + ("PosPitch"), pitch);
		p.sendMessage(Langs.prf + Langs.sSetEdit);

		try {
			arenaConfig.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void addSpawn(Player p, String arena, int spawn) {
		if (arenaConfig.contains("Arena" + "." + arena)) {

			// DIESER CONFIG BEFEHLE DIENEN ZUM SPEICHERN
			String world = p.getWorld().getName();
			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			double yaw = p.getLocation().getYaw();
			double pitch = p.getLocation().getPitch();

			// The spawn number is a path segment: spawn 2 of arena duel writes Arena.duel.2.PosX,
			// which enableArena and spawnPlayer look up.
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("world"), world);
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("PosX"), x);
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("PosY"), y);
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("PosZ"), z);
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("PosYaw"), yaw);
			arenaConfig.set("Arena" + "." + arena + "." + spawn + "." + ("PosPitch"), pitch);
			p.sendMessage(Langs.prf + Langs.sSetSpawn.replaceAll("%i", spawn + "").replaceAll("%arena", arena));

			try {
				arenaConfig.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			p.sendMessage(Langs.prf + Langs.sRemoveError.replaceAll("%arena", arena));
		}
	}

	public static void removeArena(Player p, String arena) {

		if (arenaConfig.contains("Arena" + "." + arena)) {

			// Setting null drops the whole section, including flag, edit point and spawns.
			arenaConfig.set("Arena" + "." + arena, null);

			p.sendMessage(Langs.prf + Langs.sRemove.replaceAll("%arena", arena));

			try {
				arenaConfig.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			p.sendMessage(Langs.prf + Langs.sRemoveError.replaceAll("%arena", arena));
		}
	}

	/**
	 * Checks run in order: a kit file for the player, not editing a kit, arena exists, arena
	 * enabled, arena not marked "Im Kampf"; each failure sends its own message.
	 */
	public static void JoinArena(Player p, String arena) {
		File file = new File("plugins/Super1vs1/kits/" + p.getName() + ".yml");
		if (file.exists()) {
			if (PlayerKitEdit.edit.contains(p)) {
				p.sendMessage(Langs.prf + Langs.kError);
			} else {

				if (arenaConfig.contains("Arena" + "." + arena)) {
					if (arenaConfig.getBoolean("Arena" + "." + arena + "." + "Enable") == false) {

						p.sendMessage(Langs.prf + Langs.aJoinNotEnable.replaceAll("%arena", arena));
					} else {
						// The == compares references; it matches because teleportCounter stores
						// the same string literal, and Java interns identical literals.
						if (ifgame.get(arena) == "Im Kampf") {
							p.sendMessage(Langs.prf + Langs.aJoinOnBattle.replaceAll("%arena", arena));
						} else {
							// endCounter clears the list but keeps the key, so after the first
							// match every join, even the first, takes the else branch below.
							if (!(games.containsKey(arena))) {

								if (ingame.containsKey(p.getName())) {
									p.sendMessage(Langs.prf + Langs.sJoinAllreadyInMatch);
								} else {
									ArrayList<Player> list = new ArrayList<Player>();
									games.put(arena, list);

									games.get(arena).add(p);

									ingame.put(p.getName(), arena);

									if (Count.containsKey(arena)) {
										// Steps Count from missing or 0 to 1, and from 1 to 2;
										// only this branch raises it.
										if (Count.get(arena) == 0) {

											Count.put(arena, 1);
										} else if (Count.get(arena) == 1) {

											Count.put(arena, 2);
										}
									} else {

										Count.put(arena, 1);
									}
									p.sendMessage(Langs.prf + Langs.pJoin.replaceAll("%arena", arena));
								}
							} else {
								// With two players already listed the call does nothing and sends
								// no message.
								if (games.get(arena).size() != 2) {
									if (ingame.containsKey(p.getName())) {
										p.sendMessage(Langs.prf + Langs.sJoinAllreadyInMatch);
									} else {

										games.get(arena).add(p);

										ingame.put(p.getName(), arena);
										p.sendMessage(Langs.prf + Langs.pJoin.replaceAll("%arena", arena));
									}

									// The join that makes the list two long starts the teleport
									// countdown, which saves both players' state.
									if (games.get(arena).size() == 2) {
										ArenaCounter.teleportCounter(arena);
									}
								}

							}
						}
					}

				} else {
					p.sendMessage(Langs.prf + Langs.sJoinNotExist.replaceAll("%arena", arena));
				}

			}
		} else {
			p.sendMessage(Langs.prf + Langs.sJoinNoKit);
		}
	}

	public static void leaveArena(Player p) {
		if (ingame.containsKey(p.getName())) {

			String arena = ingame.get(p.getName());

			Count.put(arena, (Count.get(arena) - 1));

			// Two listed players means the match is full (counting down, fighting or ending), so
			// the one who stays is declared winner.
			if (games.get(arena).size() == 2) {

				// Wenn er die Arena verlässt
				ingame.remove(p.getName());
				ArrayList<Player> players = games.get(arena);
				players.remove(p);
				// Old teleport and end tasks are cancelled before the fresh end countdown starts,
				// so stopping them cannot cancel that new task, which later returns the remaining
				// player.
				ArenaCounter.stopTeleportCounter(arena);
				ArenaCounter.stopEndCounter(arena);
				ArenaCounter.endCounter(arena);
				ArenaCounter.stopIngameCounter(arena);

				// Saved location and items exist only once teleportCounter has run, the same
				// moment it sets "Im Kampf".
				if (ifgame.get(arena) == "Im Kampf") {
					p.teleport(ArenaCounter.back.get(p));
					p.getInventory().setContents(ArenaCounter.inv.get(p));
					p.getInventory().setArmorContents(ArenaCounter.invarmor.get(p));
					ArenaCounter.inv.remove(p);
					ArenaCounter.invarmor.remove(p);
					p.updateInventory();
				}

				p.sendMessage(Langs.prf + Langs.pLeave.replaceAll("%arena", arena));
				// After the removal only the winner remains; they are kept out of damage, healed
				// and cleared of fire and effects until endCounter sends them back.
				for (Player all : games.get(arena)) {
					PlayerDamage.nodamage.add(all);
					all.sendMessage(Langs.prf + Langs.pWinner.replaceAll("%p", all.getName()));
					all.setHealth(all.getMaxHealth());
					all.setFoodLevel(20);
					all.setFireTicks(0);
					for (PotionEffect effect : all.getActivePotionEffects()) {
						all.removePotionEffect(effect.getType());
					}

				}
			} else {
				// Wenn er die Arena vor dem Start verlässt

				ingame.remove(p.getName());
				ArrayList<Player> players = games.get(arena);
				players.remove(p);
				// One listed player plus "Im Kampf" means the opponent already left and the end
				// countdown is running, so this player is restored now.
				if (ifgame.get(arena) == "Im Kampf") {
					// Wenn er die Arena im End-Countdown verlässt
					p.teleport(ArenaCounter.back.get(p));
					p.getInventory().setContents(ArenaCounter.inv.get(p));
					p.getInventory().setArmorContents(ArenaCounter.invarmor.get(p));
					ArenaCounter.inv.remove(p);
					ArenaCounter.invarmor.remove(p);
					PlayerDamage.nodamage.remove(p);
					p.updateInventory();
				}
				p.sendMessage(Langs.prf + Langs.pLeave.replaceAll("%arena", arena));

			}
		} else {
			p.sendMessage(Langs.prf + Langs.sLeaveError);
		}
	}

	/**
	 * Spawn numbers follow list order: the first player gets spawn 1, the second spawn 2.
	 */
	public static void spawnPlayer(String arena) {
		int spawn = 0;
		for (Player all : games.get(arena)) {
			spawn++;
			String world = arenaConfig.getString("Arena" + "." + arena + "." + spawn + "." + ("world"));
			double x = arenaConfig.getDouble("Arena" + "." + arena + "." + spawn + "." + ("PosX"));
			double y = arenaConfig.getDouble("Arena" + "." + arena + "." + spawn + "." + ("PosY"));
			double z = arenaConfig.getDouble("Arena" + "." + arena + "." + spawn + "." + ("PosZ"));
			double yaw = arenaConfig.getDouble("Arena" + "." + arena + "." + spawn + "." + ("PosYaw"));
			double pitch = arenaConfig.getDouble("Arena" + "." + arena + "." + spawn + "." + ("PosPitch"));
			Location loc = new Location(Bukkit.getWorld(world), x, y, z);
			loc.setPitch((float) pitch);
			loc.setYaw((float) yaw);
			all.teleport(loc);
		}
	}
}
