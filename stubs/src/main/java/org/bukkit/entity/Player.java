// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.advancement.*;
import org.bukkit.command.CommandSender;

/**
 * Only a few of Bukkit's Player methods.
 */
public interface Player extends CommandSender {
    World getWorld();
    Location getLocation();
    boolean teleport(Location location);
    AdvancementProgress getAdvancementProgress(Advancement advancement);
    void sendTitle(String title, String subtitle);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
