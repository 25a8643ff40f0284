/*
 * Sends a beam of light at a location, keyed by an id, or the removal of a beam by id, to the
 * viewing Solar clients.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * Solar Bridge - show beams of light at locations ({@link SolarMod#BEAMS}).
 */
public final class BeamModule extends BridgeModule {

    /** Show (or move) a beam. */
    public void displayBeam(Recipients viewers, String id, Location location, String color) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("x", location.getX());
        m.put("y", location.getY());
        m.put("z", location.getZ());
        m.put("color", color);
        each(viewers, p -> p.message("beam.add", m));
    }

    /** Remove a beam by id. */
    public void removeBeam(Recipients viewers, String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        each(viewers, p -> p.message("beam.remove", m));
    }
}
