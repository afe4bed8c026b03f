package listener;

import arena.Arena;

import lang.Langs;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignChange implements Listener {

    @EventHandler
    public void signchange(SignChangeEvent e) {
        final Player p = e.getPlayer();
        if (p.hasPermission("super1vs1.config")) {
            if (e.getLine(0).equalsIgnoreCase("[1vs1]")) {
                e.setLine(0, Langs.prf);
                final String s = e.getLine(2);
                if (e.getLine(1).equalsIgnoreCase("join")) {
                    // A join sign gets its label only when the config has a world for spawn 1 of
                    // the arena, e.g. "Arena.Desert.1.world" for "Desert". Otherwise it shows a
                    // notice that clicks do not match.
                    if (Arena.arenaConfig.contains("Arena." + s + "." + 1 + ".world")) {
                        e.setLine(1, Langs.SignJoin);
                    } else {
                        e.setLine(1, "§7>> §cNo Arena");
                    }
                }
                if (e.getLine(1).equalsIgnoreCase("leave")) {
                    e.setLine(1, Langs.SignLeave);
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
    	final Player p = e.getPlayer();		
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {			
            // The block state is checked first so the cast to Sign below cannot fail.
            if (e.getClickedBlock().getState() instanceof Sign) {
                final Sign s = (Sign) e.getClickedBlock().getState();
                final String arena1 = s.getLine(2);
                if (s.getLine(0).equalsIgnoreCase(Langs.prf)) {
                    if (s.getLine(1).equalsIgnoreCase(Langs.SignJoin)) {
                        Arena.JoinArena(p, arena1);
                    }
                    if (s.getLine(1).equalsIgnoreCase(Langs.SignLeave)) {
                        Arena.leaveArena(p);
                    }
                }
            }
        }
    }
}
