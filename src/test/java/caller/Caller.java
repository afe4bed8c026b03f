/*
 * Answers commands from players: "savekit" stores the sender's inventory contents in SaveKit.kit
 * and then calls SaveKit.saveKit, while any other command replies with the value from
 * Commands.getPing.
 */
package caller;

import Kit.SaveKit;

import arena.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// Another plugin that makes the public calls of Super1vs1
public class Caller extends JavaPlugin {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("savekit")) {
			SaveKit.kit.put(p, p.getInventory().getContents());
			SaveKit.saveKit(p);
			p.sendMessage("Kit of " + p.getName() + " saved");
		} else {
			// Every command name other than savekit, in any letter case, takes this branch.
			p.sendMessage("Ping " + new Commands().getPing(p));
		}
		// Returning true tells Bukkit the command was handled, so no usage message is sent.
		return true;
	}
}
