// Stand-in for the Bukkit server: three worlds, some advancements, the players named on its console and one plugin.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.logging.*;
import java.util.stream.Stream;
import org.bukkit.*;
import org.bukkit.advancement.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final PrintStream out;
    private final Sender console = new Sender("CONSOLE") {
        public boolean hasPermission(String name) { return true; }
    };
    private final List<String> worlds = List.of("world", "world_nether", "world_the_end");
    private final List<Advancement> advancements = Stream.of("story/root", "story/mine_stone", "story/smelt_iron",
            "story/mine_diamond", "story/enter_the_nether", "story/enter_the_end", "nether/root", "end/root")
            .map(key -> new NamespacedKey("minecraft", key)).<Advancement>map(key -> () -> key).toList();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    private record RegisteredHandler(Listener listener, Method method) { }

    // Data folders are made in folder/plugins/.
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    // Loads the plugin whose plugin.yml the class loader holds, and enables it.
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        Logger logger = new Logger(description.getName(), null) {
            public void log(LogRecord record) { out.printf("[%s] [%s] %s%n", record.getLevel(), getName(), record.getMessage()); }
        };
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()), logger);
        plugin.setEnabled(true);
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        if (words[0].equalsIgnoreCase("join")) {
            player(words[1]).location = new Location(getWorld(words[2]), 0, 64, 0, 0, 0);
            callEvent(new PlayerJoinEvent(player(words[1])));
            printLocation(words[1]);
        } else if (words[0].equalsIgnoreCase("tp")) {
            player(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0));
            printLocation(words[1]);
        } else if (words[0].equalsIgnoreCase("perm")) {
            player(words[1]).permissions.add(words[2]);
        } else if (words[0].equalsIgnoreCase("advancement")) {
            player(words[1]).advancements.add(words[2]);
        } else if (words[0].equalsIgnoreCase("as")) {
            command(player(words[1]), rest);
        } else if (words[0].equalsIgnoreCase("tab")) {
            out.println(plugin.getCommand(words[1]).tabComplete(console, words[1], rest));
        } else {
            command(console, words);
        }
    }

    private void printLocation(String name) {
        out.println(name + " is at " + player(name).location);
    }

    private void command(CommandSender sender, String[] words) {
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private <T extends Event> T callEvent(T event) {
        for (RegisteredHandler handler : handlers) {
            // Handlers run in registration order, ignoring EventPriority and ignoreCancelled,
            // unlike Bukkit.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops the event here; Bukkit logs it and calls the
                    // remaining handlers.
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new RegisteredHandler(listener, method));
            }
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Runs the task at once, unlike Bukkit, which runs it on the next server tick.
        task.run();
        return new BukkitTask() { };
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    /**
     * Makes a new World each call, where Bukkit returns the same object for a loaded world.
     */
    public World getWorld(String name) { return worlds.contains(name) ? () -> name : null; }
    public Iterator<Advancement> advancementIterator() { return advancements.iterator(); }
    /**
     * Holds every player ever named on the console, since none is ever removed, unlike Bukkit's
     * online list.
     */
    public Collection<StandInPlayer> getOnlinePlayers() { return players.values(); }

    private class Sender implements CommandSender {
        final Set<String> permissions = new HashSet<>();
        private final String name;

        Sender(String name) { this.name = name; }

        public void sendMessage(String message) { print("message: " + message); }
        /**
         * Only permissions granted by perm count; plugin.yml defaults and operator status are
         * ignored, unlike Bukkit.
         */
        public boolean hasPermission(String name) { return permissions.contains(name); }
        public String getName() { return name; }
        void print(String line) { out.println("[" + name + "] " + line); }
    }

    private class StandInPlayer extends Sender implements Player {
        final Set<String> advancements = new HashSet<>();
        Location location;

        StandInPlayer(String name) { super(name); }

        public World getWorld() { return location.getWorld(); }
        public Location getLocation() { return location; }

        public boolean teleport(Location to) {
            if (!callEvent(new PlayerTeleportEvent(this, to)).isCancelled()) {
                location = to;
                return true;
            }
            return false;
        }

        public AdvancementProgress getAdvancementProgress(Advancement advancement) {
            return () -> advancements.contains(advancement.getKey().toString());
        }

        public void sendTitle(String title, String subtitle) { print("title: " + title + " | " + subtitle); }
        public void playSound(Location location, Sound sound, float volume, float pitch) { print("sound: " + sound); }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equalsIgnoreCase("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.plugin.setEnabled(false);
        System.exit(0);
    }
}
