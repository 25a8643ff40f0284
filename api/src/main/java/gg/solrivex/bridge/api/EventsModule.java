/*
 * Tells the recipients' clients which client events to report, as one message carrying the list of
 * enabled event names; the events that come back surface as SolarClientEvent.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Solar Bridge - listen for client events: chat, inventory and attack. Received
 * events are exposed as {@link SolarClientEvent}.
 */
public final class EventsModule extends BridgeModule {

    /**
     * Configure which client events the players send. Built from scratch, so only
     * the listeners given as true are enabled.
     */
    public void listen(Recipients recipients, boolean chat, boolean inventory, boolean attack) {
        // The order is always chat, inventory, attack. With all three false the list is empty and
        // the message is still sent, which leaves no listener enabled.
        List<String> events = new ArrayList<>();
        if (chat) events.add("chat");
        if (inventory) events.add("inventory");
        if (attack) events.add("attack");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("events", events);
        each(recipients, p -> p.message("events", m));
    }
}
