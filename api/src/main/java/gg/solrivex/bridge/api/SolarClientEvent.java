/*
 * Bukkit event carrying a Solar connection and a raw event name, with helpers that test the name
 * against five fixed values; EventsModule chooses which kinds the client sends.
 */
package gg.solrivex.bridge.api;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Solar Bridge - fired for a client event: chat open/close, inventory
 * open/close, or attack. Which events are sent is configured with
 * {@link EventsModule}.
 */
public final class SolarClientEvent extends Event {

    /**
     * One static handler list shared by all instances, reached by Bukkit's event system through
     * getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final SolarPlayer player;
    private final String name;

    /**
     * The name is not checked; an unknown name makes every is-method return false, while getName
     * still returns it.
     */
    public SolarClientEvent(SolarPlayer player, String name) {
        this.player = player;
        this.name = name;
    }

    public SolarPlayer getSolarPlayer() {
        return player;
    }

    public String getName() {
        return name;
    }

    /**
     * The constant is compared first, so a null name gives false instead of an exception.
     */
    public boolean isChatOpen() {
        return "chat_open".equals(name);
    }

    public boolean isChatClose() {
        return "chat_close".equals(name);
    }

    public boolean isInventoryOpen() {
        return "inventory_open".equals(name);
    }

    public boolean isInventoryClose() {
        return "inventory_close".equals(name);
    }

    public boolean isAttack() {
        return "attack".equals(name);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
