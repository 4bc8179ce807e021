package es.jalnera.advancementworldlocker.listeners;

import es.jalnera.advancementworldlocker.Main;
import es.jalnera.advancementworldlocker.objects.WorldData;
import es.jalnera.advancementworldlocker.systems.WorldManager;

import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Cancels teleports into a configured world when the player lacks its required advancements or
 * permissions, then sends the configured message, title and sound.
 */
public class PlayerTeleportListener implements Listener {

    private final Server server = Main.getInstance().getServer();
    private final WorldManager worldManager = WorldManager.getInstance();

    /**
     * LOW priority runs before NORMAL and higher handlers, so they see the cancellation.
     * ignoreCancelled skips teleports already cancelled, so no deny feedback is sent for them.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerTeleportEvent(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        // Only the destination counts, so teleports within a locked world are checked too.
        World destinationWorld = event.getTo().getWorld();

        // Check if the player has the bypass permission
        if (player.hasPermission("advancementworldlocker.bypass")) {
            return;
        }

        for (WorldData worldData : worldManager.getWorldData().values()) {
            if (!destinationWorld.getName().equals(worldData.getWorldName())) {
                continue; // Skip to the next world data if the destination world does not match
            }
            if (!hasAdvancements(player, worldData.getAdvancementsList()) || !hasPermission(player, worldData.getPermissionsList())) {// Check if the player has the required advancements and permissions
                // Cancel the teleport event
                event.setCancelled(true);

                // Show the deny message if it's not empty
                if (!worldData.getMessage().isEmpty()) {
                    // '&' colour codes are translated into Bukkit colour codes.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', worldData.getMessage()));
                }

                // Show the title and subtitle if they are not empty
                if (!worldData.getTitle().isEmpty() || !worldData.getSubtitle().isEmpty()) {
                    player.sendTitle(ChatColor.translateAlternateColorCodes('&', worldData.getTitle()), ChatColor.translateAlternateColorCodes('&', worldData.getSubtitle()));
                }

                // Play the sound if it's not empty
                playSound(player, worldData.getSound());
            }
        }
    }

    /**
     * Every permission must be held. An empty list returns true.
     */
    public boolean hasPermission(Player player, List<String> permissionsList) {
        // Iterate through each permission in the list of permissions
        for (String permission : permissionsList) {
            // Check if the player has the permission
            if (!player.hasPermission(permission)) {
                return false; // Return false if the player does not have at least one permission
            }
        }
        return true; // Return true if the player has all permissions
    }

    /**
     * An unknown advancement key counts as unmet, which locks the world. An empty list returns
     * true.
     */
    private boolean hasAdvancements(Player player, List<String> advancementsList) {
        for (String advancementKey : advancementsList) {
            Advancement advancement = getAdvancement(advancementKey);
            if (advancement == null) {
                // Return false if the advancement does not exist
                return false;
            }

            // Check if the player has completed the advancement
            if (!player.getAdvancementProgress(advancement).isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case-insensitive match against the full namespaced key, such as
     * "minecraft:story/mine_stone".
     */
    private Advancement getAdvancement(String advancementName) {
        // Iterate through all advancements
        Iterator<Advancement> advancementIterator = server.advancementIterator();

        while (advancementIterator.hasNext()) {
            Advancement advancement = advancementIterator.next();

            // Check if the advancement key matches the provided name
            if (advancement.getKey().toString().equalsIgnoreCase(advancementName)) {
                return advancement; // Return the advancement if found
            }
        }

        return null; // Return null if the advancement is not found
    }

    /**
     * soundID must be an exact Sound constant name, such as "ENTITY_VILLAGER_NO". A bad name is
     * only logged, so the teleport stays cancelled. The sound plays at volume 1 and pitch 1 at the
     * player.
     */
    public void playSound(Player player, String soundID) {
        if (soundID == null || soundID.isEmpty()) {
            return;
        }

        try {
            // .valueOf(String..) throws IllegalArgumentException if there is no enum constant value
            player.playSound(player.getLocation(), Sound.valueOf(soundID), 1f, 1f);
        } catch (Exception e) {
            Main.getInstance().getLogger().severe(String.format("Error playing sound '%s', please check the config.yml file.", soundID));
            e.printStackTrace();
        }
    }
}
