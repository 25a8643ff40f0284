/*
 * A stand-in for the Bukkit server API: receives the plugin messages that clients send on a channel.
 */
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

public interface PluginMessageListener {

    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
