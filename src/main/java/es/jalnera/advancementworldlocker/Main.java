/*
 * Starts the plugin: it saves the default config, builds the WorldManager and loads the per-world
 * rules, registers the teleport listener, adds the join listener only when a fallback location is
 * set, wires the command and tab completer, and may start bStats. The order matters. The static
 * instance is set first because WorldManager and both listeners read Main.getInstance() in field
 * initializers. WorldManager must exist before the listeners, which capture
 * WorldManager.getInstance() when they are built.
 */
package es.jalnera.advancementworldlocker;

import es.jalnera.advancementworldlocker.commands.AdvancementWorldLockerCMD;
import es.jalnera.advancementworldlocker.commands.tabcompleter.AdvancementWorldLockerCMDTab;
import es.jalnera.advancementworldlocker.listeners.PlayerJoinListener;
import es.jalnera.advancementworldlocker.listeners.PlayerTeleportListener;
import es.jalnera.advancementworldlocker.systems.WorldManager;
import org.bstats.bukkit.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private static Main instance;

    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;

        this.getConfig().options().copyDefaults(true); //Generate configuration defaults
        saveDefaultConfig();

        // Load world data
        WorldManager worldManager = new WorldManager();
        worldManager.loadWorldData();

        // Register events
        getServer().getPluginManager().registerEvents(new PlayerTeleportListener(), this);

        String fallbackLocationString = getConfig().getString("fallbackLocation");
        // An empty value, or "none" in any letter case, skips the join listener, so players are
        // never moved on join.
        if (!fallbackLocationString.isEmpty() && !fallbackLocationString.equalsIgnoreCase("none")) {
            getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
        }

        // Register commands
        getCommand("advancementworldlocker").setExecutor(new AdvancementWorldLockerCMD());
        getCommand("advancementworldlocker").setTabCompleter(new AdvancementWorldLockerCMDTab());

        // bStats metrics
        if (getConfig().getBoolean("bStats")) {
            new Metrics(this, 22143);
        }
    }

    @Override
    public void onDisable() {
    }

    public static Main getInstance() {
        return instance;
    }
}
