/*
 * Handles clicks in the inventory titled "Maps" (any letter case): wool joins the arena named by
 * the item, an apple leaves the arena, and an anvil toggles kit editing. Starting an edit stores
 * the player's inventory, armor and location in the ArenaCounter maps, adds them to
 * PlayerKitEdit.edit and puts them in creative mode at the "edit" spawn. A second anvil click
 * writes the kit to per-player YAML files under plugins/Super1vs1/kits and restores everything
 * from those maps.
 */
package listener;

import arena.Arena;
import arena.ArenaCounter;
import arena.Commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lang.Langs;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class InterAct implements Listener{
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
	final Player p = (Player)e.getWhoClicked();
		// Clicks outside the window return here, before getCurrentItem is read, and are not
		// cancelled.
		if(e.getSlotType().equals(InventoryType.SlotType.OUTSIDE)){
			return;
		}
		if(e.getInventory().getName().equalsIgnoreCase("Maps")){
			if(e.getCurrentItem().hasItemMeta()){
				if (e.getCurrentItem().getType() == Material.WOOL) {
					// The "§2" colour code is stripped so the display name matches the arena name,
					// e.g. "§2Desert" joins "Desert".
					Arena.JoinArena(p, e.getCurrentItem().getItemMeta().getDisplayName().replaceAll("§2", ""));
				}
				if(e.getCurrentItem().getType() == Material.APPLE){
					Arena.leaveArena(p);
				}
				if(e.getCurrentItem().getType() == Material.ANVIL){
					// Whether the player is in edit decides the anvil's effect: present means save
					// and stop editing, absent means start editing.
					if(PlayerKitEdit.edit.contains(p)){
						// Save the edited kit and give the player back the stored inventory
						Commands.checkOrdner();
						ArrayList<ItemStack> list = new ArrayList<ItemStack>();
						ArrayList<ItemStack> listarmor = new ArrayList<ItemStack>();
						final String playername = p.getName();
						final File file = new File("plugins/Super1vs1/kits/" + playername + ".yml");
						final File file2 = new File("plugins/Super1vs1/kits/" + playername + "armor.yml");
						// Old files are deleted first, so the configurations loaded next start
						// empty and no keys from an earlier kit survive.
						if(file.exists()){
							file.delete();
						}if(file2.exists()){
							file2.delete();							
						}
						final YamlConfiguration inv = YamlConfiguration.loadConfiguration(file);
						final YamlConfiguration inv2 = YamlConfiguration.loadConfiguration(file2);
						final ItemStack[] contentsArmor = p.getInventory().getArmorContents();
						// Every slot from 0 to 35 is added, empty ones included, so a list index
						// equals its inventory slot.
						for(int slot = 0; slot < 36; slot++){
						    final ItemStack item = p.getInventory().getItem(slot);
						    list.add(item);
						}
						for(int i = 0; i < contentsArmor.length; i++) {
						    ItemStack item = contentsArmor[i];
						    // Empty armor pieces are skipped, so this list can hold fewer than
						    // four items and does not keep slot positions.
						    if(item != null) {
						    	listarmor.add(item);
						    }
						}
						// The kit is read into the lists before the inventory is cleared and the
						// stored one restored; swapping these steps would save the restored
						// inventory instead.
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						// These maps are filled when editing starts (below), so restoring depends
						// on that earlier anvil click.
						p.getInventory().setContents(ArenaCounter.inv.get(p));
						p.getInventory().setArmorContents(ArenaCounter.invarmor.get(p));
						p.sendMessage(Langs.prf + Langs.kSave);
						PlayerKitEdit.edit.remove(p);
						
						inv.set("Kit", list);
						try {
							inv.save(file);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							file.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						inv2.set("Kit" , listarmor);
						try {
							inv2.save(file2);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							file2.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}	
						
						// Sends the player back to the location stored when editing started.
						p.teleport(ArenaCounter.back.get(p));
					}else {
					// Editing cannot start while the player's name is a key in Arena.ingame.
					if(!Arena.ingame.containsKey(p.getName())){
					// Start editing: store the player's inventory and load the current kit
					ArenaCounter.inv.put(p, p.getInventory().getContents());
					ArenaCounter.invarmor.put(p, p.getInventory().getArmorContents());
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					p.setGameMode(GameMode.CREATIVE);
					PlayerKitEdit.edit.add(p);
					Commands.getInv(p, p.getName());
					// The location is stored before playerSpawn moves the player, so saving can
					// teleport them back here.
					ArenaCounter.back.put(p, p.getLocation());
					Arena.playerSpawn("edit", p);
					p.sendMessage(Langs.prf + Langs.kEdit);
					}
				}
				}
				Commands.lists(p);
			}
			// Cancelling covers every click inside the window, including items without metadata.
			e.setCancelled(true);
		}
	}
}
