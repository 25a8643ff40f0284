/*
 * Bukkit event carrying the SolarPlayer whose connection has just become available, together with
 * the static handler list that Bukkit's event system requires.
 */
package gg.solrivex.bridge.api;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Solar Bridge - fired when a player's Solar connection becomes available.
 */
public final class SolarPlayerJoinEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final SolarPlayer player;

    /**
     * The connection is stored as given, with no null check.
     */
    public SolarPlayerJoinEvent(SolarPlayer player) {
        this.player = player;
    }

    public SolarPlayer getSolarPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
