/*
 * A stand-in for the Bukkit server API: something that happened, passed by the PluginManager to
 * every @EventHandler method whose parameter takes it.
 */
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
