// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Only a few of Bukkit's Server methods.
 */
public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    World getWorld(String name);
    Iterator<Advancement> advancementIterator();
    Collection<? extends Player> getOnlinePlayers();
}
