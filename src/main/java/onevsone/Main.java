/*
 * Plugin entry point: on enable it stores itself statically, sets language and config defaults,
 * binds the 1vs1 command to Commands, and registers six event listeners.
 */
package onevsone;

import arena.Commands;

import lang.Config;
import lang.Lang;

import listener.InterAct;
import listener.PlayerDamage;
import listener.PlayerDeath;
import listener.PlayerKitEdit;
import listener.PlayerQuit;
import listener.SignChange;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static Main plugin;

	@Override
	public void onEnable() {
		// Set first, so getplugin returns this instance from here on; before onEnable it returns
		// null.
		plugin = this;
		Lang.setDefault();
		Config.configDefault();
		// The 1vs1 command must be declared in plugin.yml, or getCommand returns null.
		getCommand("1vs1").setExecutor(new Commands());
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new InterAct(), this);
		pm.registerEvents(new PlayerDeath(), this);
		pm.registerEvents(new PlayerKitEdit(), this);
		pm.registerEvents(new PlayerQuit(), this);
		pm.registerEvents(new SignChange(), this);
		pm.registerEvents(new PlayerDamage(), this);
	}

	public static Main getplugin() {
		return plugin;
	}
}
