/*
 * Edits the staff mods enabled on each recipient: it reads the API-enabled set, adds or removes
 * ids, and writes the whole set back through setStaffMods.
 */
package gg.solrivex.bridge.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Solar Bridge - enable or disable staff mods on a player. See {@link StaffMod}
 * and {@link SolarMod}.
 */
public final class StaffModModule extends BridgeModule {

    /** Add the given mods to the staff mods already enabled through the API. */
    public void enableStaffMods(Recipients recipients, StaffMod... mods) {
        each(recipients, p -> {
            // Starts from the API-enabled set rather than getStaffMods, and copies it so the
            // connection's own set is not edited in place.
            Set<String> next = new LinkedHashSet<>(p.getApiStaffMods());
            // Adding an id that is already present changes nothing: enabling XRAY over {xray, esp}
            // still sends {xray, esp}.
            for (StaffMod m : mods) next.add(m.getId());
            p.setStaffMods(next);
        });
    }

    /** Remove the given mods from the staff mods enabled through the API. */
    public void disableStaffMods(Recipients recipients, StaffMod... mods) {
        each(recipients, p -> {
            Set<String> next = new LinkedHashSet<>(p.getApiStaffMods());
            // Removing an id that is not present is ignored, so the unchanged set is written back.
            for (StaffMod m : mods) next.remove(m.getId());
            p.setStaffMods(next);
        });
    }

    /** Disable every staff mod on these players. */
    public void disableAllStaffMods(Recipients recipients) {
        // Writes an empty set directly, without reading the current one.
        each(recipients, p -> p.setStaffMods(Collections.emptyList()));
    }

    /** The staff mods currently enabled for the player. */
    public Collection<String> getStaffMods(SolarPlayer player) {
        return player.getStaffMods();
    }

    /** Every staff mod. */
    public Collection<StaffMod> all() {
        // A new fixed-size list over the enum values, in declaration order.
        return Arrays.asList(StaffMod.values());
    }
}
