/*
 * A stand-in for the Bukkit server API: a plain server that loads plug-in jars and runs the host's
 * part from a console. Run it as java -jar bukkit-stand-in.jar <plug-in jar>...; it enables each
 * jar in turn, a jar seeing the classes of those before it, then reads console lines from standard input until "stop" or the end of input:
 *   join <player> [world]                     the player logs in at 0 64 0
 *   send <player> <channel> <text>            the player's client sends a plugin message
 *   move <player> <world> <x> <y> <z> [yaw pitch]
 *   set <player> health|ping <value>
 *   perm <player> <node> true|false
 *   quit <player>
 *   tick [n]                                  runs n ticks, 20 a second
 *   as <player> <command> [args]              the player types /command
 *   <command> [args]                          the console runs the command
 * It prints every line the host shows: plugin messages clients receive, chat messages, called
 * events and the plug-ins' log lines. The tests make and drive the same class.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    private final File folder;
    private final Consumer<String> out;
    private final Messenger messenger = new Messenger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    /** Online players by name, in the order they joined. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** Command name to the plug-in whose plugin.yml declares it. */
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final CommandSender console = message -> print("[console] " + message);

    /** A server whose plug-ins keep their data under folder/plugins, printing each line to out. */
    public Server(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        List<PluginClassLoader> loaders = new ArrayList<>();
        for (String jar : args) {
            PluginClassLoader loader = new PluginClassLoader(new File(jar).toURI().toURL(), loaders);
            loaders.add(loader);
            server.load(loader);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                server.print("Error: " + e);
            }
        }
        server.stop();
    }

    /** A plug-in jar's class loader: a class the jar lacks comes from the plug-ins loaded before it. */
    private static final class PluginClassLoader extends URLClassLoader {

        private final List<PluginClassLoader> before;

        PluginClassLoader(URL jar, List<PluginClassLoader> before) {
            super(new URL[] {jar}, Server.class.getClassLoader());
            this.before = new ArrayList<>(before);
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                for (PluginClassLoader loader : before) {
                    try {
                        return loader.loadClass(name);
                    } catch (ClassNotFoundException notThere) {
                        // try the next one
                    }
                }
                throw e;
            }
        }
    }

    /** Creates the main class named by the loader's plugin.yml, gives it its data folder and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader);
        Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
        if (declared != null) {
            for (String command : declared.keySet()) commands.put(command.toLowerCase(Locale.ROOT), plugin);
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in and cancels its tasks. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            scheduler.cancelTasks(plugin);
        }
        plugins.clear();
    }

    /** Carries out one console line. */
    public void console(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "":
                return;
            case "join":
                World world = world(a.length > 2 ? a[2] : "world");
                players.put(a[1], new StandInPlayer(this, a[1], new Location(world, 0, 64, 0, 0, 0)));
                return;
            case "send":
                byte[] message = line.trim().split("\\s+", 4)[3].getBytes(StandardCharsets.UTF_8);
                messenger.dispatch(a[2], player(a[1]), message);
                return;
            case "move":
                StandInPlayer mover = player(a[1]);
                World from = mover.getWorld();
                mover.location = new Location(world(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                        Double.parseDouble(a[5]), a.length > 7 ? Float.parseFloat(a[6]) : 0,
                        a.length > 7 ? Float.parseFloat(a[7]) : 0);
                if (mover.getWorld() != from) pluginManager.callEvent(new PlayerChangedWorldEvent(mover));
                return;
            case "set":
                if (a[2].equals("health")) player(a[1]).health = Double.parseDouble(a[3]);
                else if (a[2].equals("ping")) player(a[1]).ping = Integer.parseInt(a[3]);
                else throw new IllegalArgumentException("set takes health or ping");
                return;
            case "perm":
                player(a[1]).permissions.put(a[2], Boolean.parseBoolean(a[3]));
                return;
            case "quit":
                StandInPlayer quitter = player(a[1]);
                pluginManager.callEvent(new PlayerQuitEvent(quitter));
                quitter.online = false;
                players.remove(a[1]);
                return;
            case "tick":
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) scheduler.tick();
                return;
            case "as":
                command(player(a[1]), Arrays.copyOfRange(a, 2, a.length));
                return;
            default:
                command(console, a);
        }
    }

    private void command(CommandSender sender, String[] a) {
        JavaPlugin plugin = commands.get(a[0].toLowerCase(Locale.ROOT));
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + a[0]);
            return;
        }
        plugin.onCommand(sender, new Command(), a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    private StandInPlayer player(String name) {
        StandInPlayer p = players.get(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, n -> new World(this, n));
    }

    /** Prints one line of the host's output. */
    public void print(String line) {
        out.accept(line);
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(UUID id) {
        for (Player p : players.values()) {
            if (p.getUniqueId().equals(id)) return p;
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<Player>(players.values());
    }
}
