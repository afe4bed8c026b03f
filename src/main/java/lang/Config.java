/*
 * Loads plugins/Super1vs1/config.yml once and exposes three timer values as static ints. Static
 * fields initialize in textual order, so the ints read the file before configDefault runs and get
 * 0 for any missing key. configDefault adds the defaults 10, 150 and 15, saves them and reads the
 * three values again.
 */
package lang;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public static File configFile = new File("plugins/Super1vs1", "config.yml");
	public static FileConfiguration c = YamlConfiguration.loadConfiguration(configFile);
	public static void configDefault(){
		c.options().header("Super1vs1 by ExampleAuthor\nIf you Like my Plugins, pls Donate for more Plugins! <3\nDonation Link : https://donate.example/exampleauthor\nMy other Resources : https://resources.example/authors/exampleauthor/");
		c.options().copyHeader(true);
		c.addDefault("Arena.Timer.Teleport", 10);		
		c.addDefault("Arena.Timer.InGame", 150);		
		c.addDefault("Arena.Timer.End", 15);	




		// copyDefaults adds only missing keys, so values a server owner has edited are kept when
		// the file is saved.
		c.options().copyDefaults(true);
		try{
			c.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The fields are reassigned because their initializers already ran, before these defaults
		// existed.
		ArenaTeleport = c.getInt("Arena.Timer.Teleport");
		ArenaIngame = c.getInt("Arena.Timer.InGame");
		ArenaEnd = c.getInt("Arena.Timer.End");
	}
	public static int ArenaTeleport = c.getInt("Arena.Timer.Teleport");
	public static int ArenaIngame = c.getInt("Arena.Timer.InGame");
	public static int ArenaEnd = c.getInt("Arena.Timer.End");

}
