/*
 * Returns a fresh list holding reload when the one typed argument, lowercased, is its prefix, else
 * an empty list.
 */
package es.jalnera.advancementworldlocker.commands.tabcompleter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the first argument of /advancementworldlocker with its only subcommand, reload.
 */
public class AdvancementWorldLockerCMDTab implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();

        // An empty argument, as after a bare space, is a prefix too, so it gets reload.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase())) {
            completions.add("reload");
        }
        return completions;
    }
}
