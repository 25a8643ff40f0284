/*
 * A stand-in for the Bukkit server API: each event type's handler list. The PluginManager keeps the
 * handlers itself, so this one holds nothing.
 */
package org.bukkit.event;

public class HandlerList {
}
