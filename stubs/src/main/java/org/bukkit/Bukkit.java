// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server server) { Bukkit.server = server; }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    /**
     * Fixed values here, unlike Bukkit, which asks the running server.
     */
    public static boolean getOnlineMode() { return false; }
    public static String getVersion() { return "1.0"; }
    public static String getName() { return "bukkit-stand-in"; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
