/*
 * A stand-in for the Bukkit server API: a player, as plug-ins see them. The server's own players
 * are org.bukkit.StandInPlayer.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public interface Player extends Entity, CommandSender {

    String getName();

    String getDisplayName();

    double getHealth();

    World getWorld();

    /** A copy of where the player stands. */
    Location getLocation();

    boolean isOnline();

    boolean hasPermission(String node);

    /** Sends a plugin message to the player's client on a channel the plug-in registered outgoing. */
    void sendPluginMessage(JavaPlugin source, String channel, byte[] message);

    Server getServer();
}
