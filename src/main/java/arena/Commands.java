/*
 * Handles the /1vs1 command for a player: with no arguments it prints help, and otherwise each
 * subcommand is matched by argument count and first word and handed to the static Arena methods or
 * to the kit and menu helpers here. Kit editing is a two-call sequence. "edit" stores the player's
 * inventory, armor and location in the ArenaCounter maps, adds them to PlayerKitEdit.edit, loads
 * their saved kit and teleports them to the "edit" spawn. "save" writes the kit to two per-player
 * YAML files under plugins/Super1vs1/kits and restores what "edit" stored. getInv reads those same
 * files back, using the same "Kit" key and file names.
 */
package arena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lang.Langs;

import listener.PlayerKitEdit;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor{

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String CommandLabel, String[] args) {
		Player p = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("1vs1")){
			// With no arguments the admin lines are shown only to holders of super1vs1.config,
			// while the player lines are shown to everyone.
			if(args.length == 0){
				if(p.hasPermission("super1vs1.config")){
					p.sendMessage(Langs.prf + "§6For Admin");
					p.sendMessage(Langs.prf + "§6------------------");
					p.sendMessage(Langs.prf + "§7/1vs1 create §6arena");
					p.sendMessage(Langs.prf + "§7/1vs1 spawn §6arena §e1§7/§e2");
					p.sendMessage(Langs.prf + "§7/1vs1 spawn edit");
					p.sendMessage(Langs.prf + "§7/1vs1 remove §6arena");
					p.sendMessage(Langs.prf + "§7/1vs1 enable/disable §6arena");
					p.sendMessage(Langs.prf + "§6------------------");
				}
				p.sendMessage(Langs.prf + "§6For Player");
				p.sendMessage(Langs.prf + "§6------------------");
				p.sendMessage(Langs.prf + "§7/1vs1 join §6arena");
				p.sendMessage(Langs.prf + "§7/1vs1 leave");
				p.sendMessage(Langs.prf + "§7/1vs1 save");
				p.sendMessage(Langs.prf + "§7/1vs1 edit");
				p.sendMessage(Langs.prf + "§7/1vs1 list");
				p.sendMessage(Langs.prf + "§6------------------");
			}


			//Kit Setup

			if(args.length == 1 && args[0].equalsIgnoreCase("list"))
				lists(p);




			if(args.length == 1 && args[0].equalsIgnoreCase("edit")){
				// A player already editing or listed in Arena.ingame is ignored, so a second
				// "edit" cannot overwrite the stored inventory with the editor contents.
				if(!PlayerKitEdit.edit.contains(p) && !Arena.ingame.containsKey(p.getName())){
					// The real inventory and armor are stored before clearing, because "save"
					// restores them from these maps.
					ArenaCounter.inv.put(p, p.getInventory().getContents());
					ArenaCounter.invarmor.put(p, p.getInventory().getArmorContents());
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					p.setGameMode(GameMode.CREATIVE);
					PlayerKitEdit.edit.add(p);
					// The last saved kit is loaded into the now empty inventory, so editing starts
					// from it.
					getInv(p,p.getName());
					// The location is recorded before the teleport to the edit spawn, because
					// "save" sends the player back here.
					ArenaCounter.back.put(p, p.getLocation());
					Arena.playerSpawn("edit", p);
					p.sendMessage(Langs.prf + Langs.kEdit);
				}
			}


			if(args.length == 1 && args[0].equalsIgnoreCase("save")){
				// "save" does nothing unless "edit" has put the player in the edit list, which
				// also guarantees the ArenaCounter maps hold their stored state.
				if(PlayerKitEdit.edit.contains(p)){
				checkOrdner();
				ArrayList<ItemStack> list = new ArrayList<ItemStack>();
				ArrayList<ItemStack> listarmor = new ArrayList<ItemStack>();
				String playername = p.getName();
				final File file = new File("plugins/Super1vs1/kits/"+ playername +".yml");
				final File file2 = new File("plugins/Super1vs1/kits/"+ playername +"armor.yml");
				// Old kit files are deleted before loading, so the new configurations start empty
				// and no stale keys carry over.
				if ( file.exists() )
					file.delete();
				if ( file2.exists() )
					file2.delete();
				final YamlConfiguration inv = YamlConfiguration.loadConfiguration(file);
				final YamlConfiguration inv2 = YamlConfiguration.loadConfiguration(file2);
				final ItemStack[] contentsArmor = p.getInventory().getArmorContents();
				// Slots 0 to 35 are read one by one, including empty slots, so each list index
				// equals its slot number when getInv copies the list back.
				for(int slot = 0; slot < 36; slot += 1) {
					final ItemStack item = p.getInventory().getItem(slot);
					list.add(item);
				}
				// Empty armor pieces are skipped, so this list can be shorter than the armor
				// array.
				for(int i = 0; i < contentsArmor.length; i++) {
					final ItemStack item = contentsArmor[i];
					if(item != null)
						listarmor.add(item);
				}
				// The kit was already copied into list and listarmor, so restoring the stored
				// inventory here does not change what gets written.
				p.setGameMode(GameMode.SURVIVAL);
				p.getInventory().clear();
				p.getInventory().setArmorContents(null);
				p.getInventory().setContents(ArenaCounter.inv.get(p));
				p.getInventory().setArmorContents(ArenaCounter.invarmor.get(p));
				p.sendMessage(Langs.prf + Langs.kSave);
				PlayerKitEdit.edit.remove(p);
				// Both files store their items under the key "Kit", which getInv reads.
				inv.set("Kit", list);
				try {
					inv.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inv2.set("Kit", listarmor);
				try {
					inv2.save(file2);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					file2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returns the player to the location recorded by "edit".
				p.teleport(ArenaCounter.back.get(p));
				}
			}





















			if(args.length == 1 && args[0].equalsIgnoreCase("leave"))
				Arena.leaveArena(p);


			// create, remove, enable and disable need super1vs1.config, while join is open to
			// every player.
			if(args.length == 2){
				if(p.hasPermission("super1vs1.config")){
					if(args[0].equalsIgnoreCase("create")){
						String arena1 = args[1];
						Arena.addArena(p, arena1);
					}                      
					if(args[0].equalsIgnoreCase("remove")){
						String arena1 = args[1];
						Arena.removeArena(p, arena1);
					}
					if(args[0].equalsIgnoreCase("enable")){
						String arena1 = args[1];
						Arena.enableArena(p, arena1);
					}
					if(args[0].equalsIgnoreCase("disable")){
						String arena1 = args[1];
						Arena.disableArena(p, arena1);
					}
				}
				if(args[0].equalsIgnoreCase("join")){
					String arena1 = args[1];
					Arena.JoinArena(p, arena1);
				}
			}
			if(p.hasPermission("super1vs1.config")){
				// "spawn edit" sets the shared spawn that the "edit" subcommand teleports to
				// through Arena.playerSpawn("edit", p).
				if(args.length == 2 && args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("edit")){
					Arena.addEdit(p, "edit");
				}

				// Only a third argument of exactly 1 or 2 sets a spawn; any other value is
				// silently ignored.
				if(args.length == 3 && p.hasPermission("super1vs1.config") && args[0].equalsIgnoreCase("spawn")){
					String arena1 = args[1];
					if(args[2].equalsIgnoreCase("1"))
						Arena.addSpawn(p, arena1,1);
					if(args[2].equalsIgnoreCase("2"))
						Arena.addSpawn(p, arena1,2);
				}
			}
		}
		return false;
	}




	/**
	 * Reads the latency field from the CraftBukkit player handle, which ties this method to the
	 * v1_8_R3 server classes imported above.
	 */
	public int getPing(Player p)
	{
		return ((CraftPlayer) p).getHandle().ping;
	}
	/**
	 * mkdir creates only the last folder, so plugins/Super1vs1 must already exist for the kits
	 * folder to be made.
	 */
	public static void checkOrdner(){
		File file = new File("plugins/Super1vs1/kits");
		if(!file.exists()){
			file.mkdir();
		}
	}
	/**
	 * Arena names are the keys under "Arena" in the arena config, except "edit", which holds the
	 * kit editor spawn and is not a map.
	 */
	public static void lists(Player p){    
		final ArrayList<String> maps = new ArrayList<String>();
		ConfigurationSection  arenas = Arena.arenaConfig.getConfigurationSection("Arena");
		for(String key : arenas.getKeys(false)) {
			if(!key.equalsIgnoreCase("edit"))
				maps.add(key);
		}




		// The 9-slot menu gets fixed items in slots 3 and 5, and addItem fills the first free
		// slots, so arenas go to 0, 1, 2, 4, 6, 7 and 8; at most seven arenas fit.
		final Inventory inv = Bukkit.createInventory(null, 9, "Maps");
		final ItemStack i = new ItemStack(Material.APPLE);
		final ItemMeta im = i.getItemMeta();
		im.setDisplayName(Langs.iLeave);
		i.setItemMeta(im);
		inv.setItem(3,i);
		final ItemStack i2 = new ItemStack(Material.ANVIL);
		final ItemMeta im2 = i2.getItemMeta();
		im2.setDisplayName(Langs.iKit);
		i2.setItemMeta(im2);
		inv.setItem(5,i2);
		for (int i1 = 0; i1 < maps.size(); ++i1) {
			final ArrayList<String> lore = new ArrayList<String>();
			// The waiting count is the size of the arena's entry in Arena.games, or 0 when it has
			// none; for example, two waiting players turn "%i" into "2".
			if(Arena.games.get(maps.get(i1)) != null)
				lore.add(Langs.iWaiting.replaceAll("%i",""+ Arena.games.get(maps.get(i1)).size()));
			else
				lore.add(Langs.iWaiting.replaceAll("%i","0"));
			final ItemStack mapItem = new ItemStack(Material.WOOL, 1, (short)5);
			final ItemMeta mapMeta = mapItem.getItemMeta();
			mapMeta.setLore(lore);
			mapMeta.setDisplayName("§2" + maps.get(i1));
			mapItem.setItemMeta(mapMeta);
			inv.addItem(mapItem);
		}
		p.openInventory(inv);		 
	}



	/**
	 * Copies the saved main inventory and armor lists into the player's arrays by index, so each
	 * list must be no longer than the array it fills.
	 */
	public static void getInv(Player p,String playername){
		final File file = new File("plugins/Super1vs1/kits/"+ playername +".yml");
		final File file2 = new File("plugins/Super1vs1/kits/"+ playername +"armor.yml");
		if ( file.exists() ) {
		final YamlConfiguration inv = YamlConfiguration.loadConfiguration(file);
		// Clearing before reading the contents array makes every slot the saved list does not
		// reach stay empty.
		p.getInventory().clear();
		final ItemStack[] contents = p.getInventory().getContents();
		final List<?> list = inv.getList("Kit");
		for (int i = 0; i < list.size(); i++)
			contents[i] = (ItemStack) list.get(i);
		p.getInventory().setContents(contents);
		}
		if ( file2.exists() ) {
			final YamlConfiguration inv = YamlConfiguration.loadConfiguration(file2);
			// Armor is cleared first for the same reason, so pieces beyond the saved list end up
			// empty.
			p.getInventory().setArmorContents(null);
			final ItemStack[] contentsArmor = p.getInventory().getArmorContents();
			final List<?> list2 = inv.getList("Kit");
			for (int i = 0; i < list2.size(); i++)
				contentsArmor[i] = (ItemStack) list2.get(i);
			p.getInventory().setArmorContents(contentsArmor);
		}
	}
}
