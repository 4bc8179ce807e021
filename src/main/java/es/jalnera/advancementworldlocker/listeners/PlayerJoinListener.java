package es.jalnera.advancementworldlocker.listeners;

import es.jalnera.advancementworldlocker.Main;
import es.jalnera.advancementworldlocker.objects.WorldData;
import es.jalnera.advancementworldlocker.systems.WorldManager;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Sends players who join inside a configured world to the fallback location when they lack that
 * world's advancements or permissions.
 */
public class PlayerJoinListener implements Listener {

    /**
     * The fallback location is parsed once here. Later config changes take effect only through
     * updateFallBackLocation.
     */
    public PlayerJoinListener() {
        instance = this;

        updateFallBackLocation();
    }

    /**
     * Holds the most recently constructed listener.
     */
    private static PlayerJoinListener instance;

    private final Main main = Main.getInstance();
    private final Server server = main.getServer();
    private final WorldManager worldManager = WorldManager.getInstance();

    private Location fallbackLocation;

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Check if the player has the bypass permission
        if (player.hasPermission("advancementworldlocker.bypass")) {
            return;
        }

        // The map is keyed by world name, so at most one entry matches. Names are compared with
        // exact case.
        for (WorldData worldData : worldManager.getWorldData().values()) {
            if (!player.getWorld().getName().equals(worldData.getWorldName())) {
                continue; // Skip to the next world data if the player is not in this world
            }
            if (!hasAdvancements(player, worldData.getAdvancementsList()) || !hasPermission(player, worldData.getPermissionsList())) { // Player does not have all the advancements or permissions required
                if (fallbackLocation != null) {
                    // This teleport fires PlayerTeleportEvent, so PlayerTeleportListener can
                    // cancel it when the fallback world is itself locked for this player.
                    player.teleport(fallbackLocation);
                } else {
                    main.getLogger().severe(String.format("Error teleporting '%s' to fallback location, failed to load correctly.", player.getName()));
                }
            }
        }
    }

    /**
     * The expected format is "world, x, y, z" with optional ", yaw" and ", pitch", split on a comma
     * plus one space. For example, "world, 0.5, 64, 0.5" gives yaw 0 and pitch 0. Any parse failure
     * or unknown world leaves fallbackLocation null, and joins then log instead of teleporting.
     */
    public void updateFallBackLocation() {
        try {
            String fallbackLocationString = main.getConfig().getString("fallbackLocation");
            String[] locationArray = fallbackLocationString.split(", ");

            // World name, X, Y, Z (With optional Yaw and Pitch fields)
            World world = server.getWorld(locationArray[0]);
            if (world == null) {
                throw new IllegalArgumentException("Unknown world: " + locationArray[0]);
            }
            double x = Double.parseDouble(locationArray[1]);
            double y = Double.parseDouble(locationArray[2]);
            double z = Double.parseDouble(locationArray[3]);
            float yaw = 0, pitch = 0;

            // If the yaw, and maybe the pitch, were specified
            if (locationArray.length >= 5) {
                yaw = Float.parseFloat(locationArray[4]);
                pitch = locationArray.length >= 6 ? Float.parseFloat(locationArray[5]) : 0;
            }

            fallbackLocation = new Location(world, x, y, z, yaw, pitch);
        } catch (Exception e) {
            main.getLogger().severe("Error while loading fallback location, please check the config.yml file.");
            e.printStackTrace();

            fallbackLocation = null;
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
     * Every key must resolve and be completed. An unknown key counts as unmet, so a misspelled key
     * locks the world for every non-bypass player. An empty list returns true.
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
     * Scans all server advancements for each lookup. The match is case-insensitive against the
     * full namespaced key, such as "minecraft:story/mine_stone".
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

    public static PlayerJoinListener getInstance() {
        return instance;
    }
}
