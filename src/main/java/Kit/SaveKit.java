/*
 * Writes the kit array held for a player in the shared kit map into kit.yml under that player's
 * name, saving the whole file each call.
 */
package Kit;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SaveKit {
	
	public static File kitFile = new File("plugins/Super1vs1", "kit.yml");
	public static FileConfiguration kitConfig = YamlConfiguration.loadConfiguration(kitFile);
	
public static HashMap<Player, ItemStack[]> kit = new HashMap<Player, ItemStack[]>();
	@SuppressWarnings("deprecation")
	public static void saveKit(Player p){
		ItemStack[] is = kit.get(p);
		// If the map holds no kit for the player, the value is null, and setting null on a Bukkit
		// config removes the key.
		kitConfig.set(p.getName(), is);
		try {
			kitConfig.save(kitFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
	}
}
