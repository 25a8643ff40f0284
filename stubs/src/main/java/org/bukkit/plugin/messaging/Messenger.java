/*
 * A stand-in for the Bukkit server API: the plugin channels each plug-in registered, outgoing to
 * send on and incoming with the listener that a client's messages go to.
 */
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Messenger {

    private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();
    private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, c -> new ArrayList<>()).add(listener);
    }

    public boolean isOutgoing(JavaPlugin plugin, String channel) {
        return outgoing.getOrDefault(plugin, Collections.<String>emptySet()).contains(channel);
    }

    /** Hands a message that the player's client sent on the channel to that channel's listeners. */
    public void dispatch(String channel, Player player, byte[] message) {
        for (PluginMessageListener l : incoming.getOrDefault(channel, Collections.<PluginMessageListener>emptyList())) {
            l.onPluginMessageReceived(channel, player, message);
        }
    }
}
