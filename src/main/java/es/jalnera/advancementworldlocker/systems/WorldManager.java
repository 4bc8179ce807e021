/*
 * Builds and holds the per-world rule map that both listeners read on every event. The constructor
 * publishes itself as the static instance. loadWorldData rebuilds the map from the config's
 * "worlds" section, keyed by each top-level name.
 */
package es.jalnera.advancementworldlocker.systems;

import es.jalnera.advancementworldlocker.Main;
import es.jalnera.advancementworldlocker.objects.WorldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class WorldManager {

    /**
     * Each construction replaces the shared instance, and getInstance returns null until one is
     * built.
     */
    public WorldManager() {
        instance = this;
    }

    private static WorldManager instance;

    private final Main main = Main.getInstance();
    private final HashMap<String, WorldData> worldDataMap = new HashMap<>();

    public void loadWorldData() {
        // Clean the world data map
        if (!worldDataMap.isEmpty()) {
            // Clearing first means a repeated call drops worlds removed from the config instead of
            // merging with them.
            worldDataMap.clear();
        }

        ConfigurationSection worldsSection = main.getConfig().getConfigurationSection("worlds");

        // With no worlds section, the map stays empty and zero worlds are logged.
        if (worldsSection != null) {
            for (String worldName : worldsSection.getKeys(false)) {

                // Advancements & Permissions require check
                List<String> advancementsList = (worldsSection.getStringList(worldName + ".advancements") != null && !worldsSection.getStringList(worldName + ".advancements").isEmpty()) ? worldsSection.getStringList(worldName + ".advancements") : new ArrayList<>();
                List<String> permissionsList = (worldsSection.getStringList(worldName + ".permissions-required") != null && !worldsSection.getStringList(worldName + ".permissions-required").isEmpty()) ? worldsSection.getStringList(worldName + ".permissions-required") : new ArrayList<>();
                // Absent strings become empty, so the listeners' isEmpty checks never see null.
                String denyMessage = (worldsSection.getString(worldName + ".deny-message") != null) ?  worldsSection.getString(worldName + ".deny-message") : "";
                String denyTitle = (worldsSection.getString(worldName + ".deny-title") != null) ?  worldsSection.getString(worldName + ".deny-title") : "";
                String denySubtitle = (worldsSection.getString(worldName + ".deny-subtitle") != null) ?  worldsSection.getString(worldName + ".deny-subtitle") : "";
                String denySound = (worldsSection.getString(worldName + ".deny-sound") != null) ?  worldsSection.getString(worldName + ".deny-sound") : "";

                // Advancement check
                if (advancementsList.isEmpty()) {
                    // This is only a warning: the world is still added, and with an empty
                    // advancement list only permissions gate access.
                    main.getLogger().warning(String.format("World '%s' has no advancements set, this may cause issues.", worldName));
                }

                // Create a new WorldData object
                WorldData worldData = new WorldData(worldName, advancementsList, permissionsList, denyMessage, denyTitle, denySubtitle, denySound);
                // The listeners match these keys to world names with case-sensitive equals.
                getWorldData().put(worldName, worldData);
            }
        }

        main.getLogger().info(String.format("Loaded %s world(s) configuration.", getWorldData().size()));
    }

    /**
     * Returns the live map, not a copy, so callers see later reloads and can change it.
     */
    public HashMap<String, WorldData> getWorldData() {
        return worldDataMap;
    }

    public static WorldManager getInstance() {
        return instance;
    }
}
