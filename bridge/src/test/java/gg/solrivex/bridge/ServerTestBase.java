package gg.solrivex.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server with the plug-in loaded from the test classpath's plugin.yml. */
abstract class ServerTestBase {

    @TempDir
    File dir;
    final List<String> out = new ArrayList<>();
    Server server;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, out::add);
        plugin = server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void run(String... lines) {
        for (String line : lines) server.console(line);
    }

    /** The player's client sends the message on solar:bridge; single quotes stand for double. */
    void send(String name, String json) {
        run("send " + name + " solar:bridge " + j(json));
    }

    void hello(String name, int protocol) {
        run("join " + name);
        send(name, "{'type':'hello','version':'1.0','mc':'1.8.9','protocol':" + protocol + "}");
    }

    /** Writes config.yml and runs /solar reload. */
    void config(String... lines) throws IOException {
        Files.write(new File(dir, "plugins/SolarBridge/config.yml").toPath(), Arrays.asList(lines));
        run("solar reload");
    }

    Player player(String name) {
        return server.getPlayerExact(name);
    }

    String uuid(String name) {
        return player(name).getUniqueId().toString();
    }

    static String j(String json) {
        return json.replace('\'', '"');
    }

    /** The JSON of every plugin message the player's client has received, on any channel. */
    List<String> received(String name) {
        List<String> messages = new ArrayList<>();
        for (String line : out) {
            if (line.startsWith(name + " <- ")) messages.add(line.substring(line.indexOf(' ', name.length() + 4) + 1));
        }
        return messages;
    }

    /** The chat messages sent to a player, or to the console, without their colours. */
    List<String> chat(String to) {
        List<String> messages = new ArrayList<>();
        for (String line : out) {
            if (line.startsWith("[" + to + "] ")) messages.add(line.substring(to.length() + 3).replaceAll("\u00a7.", ""));
        }
        return messages;
    }

    void assertReceived(String name, String... json) {
        List<String> expected = new ArrayList<>();
        for (String m : json) expected.add(j(m));
        assertEquals(expected, received(name));
    }

    /** The events of this type that reach a listener registered now. */
    <T extends Event> List<T> listen(final Class<T> type) {
        final List<T> events = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) {
                if (type.isInstance(e)) events.add(type.cast(e));
            }
        }, plugin);
        return events;
    }
}
