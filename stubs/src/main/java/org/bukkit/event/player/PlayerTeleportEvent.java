// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Keeps no origin or cause, unlike Bukkit's event.
 */
public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {
    private final Location to;
    private boolean cancelled;

    public PlayerTeleportEvent(Player player, Location to) {
        super(player);
        this.to = to;
    }

    public Location getTo() { return to; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
