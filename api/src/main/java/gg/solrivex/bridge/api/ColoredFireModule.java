/*
 * Sends fire colour overrides for one entity, keyed by its UUID string, plus messages that undo
 * one override or all of them, to the viewing Solar clients.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Entity;

/**
 * Solar Bridge - change the color of the fire drawn on any entity.
 */
public final class ColoredFireModule extends BridgeModule {

    /** Set an entity's fire color. */
    public void overrideFire(Recipients viewers, Entity target, String color) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The client is told which entity is meant only through its UUID string.
        m.put("uuid", target.getUniqueId().toString());
        m.put("color", color);
        each(viewers, p -> p.message("fire.set", m));
    }

    /** Restore an entity's normal flames. */
    public void resetFire(Recipients viewers, Entity target) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", target.getUniqueId().toString());
        each(viewers, p -> p.message("fire.reset", m));
    }

    /** Restore everyone's overridden fire. */
    public void resetAll(Recipients viewers) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The payload is empty: the message type alone asks for every override to be cleared.
        each(viewers, p -> p.message("fire.clear", m));
    }
}
