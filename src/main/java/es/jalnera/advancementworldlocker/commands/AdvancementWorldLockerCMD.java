package es.jalnera.advancementworldlocker.commands;

import es.jalnera.advancementworldlocker.Main;
import es.jalnera.advancementworldlocker.listeners.PlayerJoinListener;
import es.jalnera.advancementworldlocker.systems.WorldManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /advancementworldlocker reload rereads config.yml, the world rules and the fallback location.
 */
public class AdvancementWorldLockerCMD implements CommandExecutor {

    private final Main main = Main.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload is the only subcommand
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&cUsage: /%s reload", label)));
            return true;
        }

        // Check if the sender has the reload permission
        if (!sender.hasPermission("advancementworldlocker.reload")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou do not have permission to do that."));
            return true;
        }

        main.reloadConfig();
        WorldManager.getInstance().loadWorldData();

        // The join listener exists only when a fallback location was set at startup
        if (PlayerJoinListener.getInstance() != null) {
            PlayerJoinListener.getInstance().updateFallBackLocation();
        }

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aAdvancementWorldLocker configuration reloaded."));
        return true;
    }
}
