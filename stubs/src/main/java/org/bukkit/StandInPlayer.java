/*
 * A stand-in for the Bukkit server API: the server's own player, whom the console moves, grants
 * permissions and takes offline. It prints what its client receives.
 */
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInPlayer implements Player {

    private final Server server;
    private final String name;
    private final UUID id;
    Location location;
    double health = 20;
    int ping;
    boolean online = true;
    final Map<String, Boolean> permissions = new HashMap<>();

    StandInPlayer(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        // The same name always gets the same id, as on a server in offline mode.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** The latency to the client in milliseconds; plug-ins read it by reflection. */
    public int getPing() {
        return ping;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.getOrDefault(node, false);
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoing(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered outgoing");
        }
        if (online) server.print(name + " <- " + channel + " " + new String(message, StandardCharsets.UTF_8));
    }
}
