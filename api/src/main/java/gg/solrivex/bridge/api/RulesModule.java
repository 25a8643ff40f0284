/*
 * Sends gameplay rule flags to the recipients. Every call uses the same "rules" message type and
 * carries only the keys that call sets.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Solar Bridge - server-driven gameplay rules for the players.
 */
public final class RulesModule extends BridgeModule {

    /**
     * Make the players competitive or casual.
     *
     * @param leaveCommands   optional commands sent along with the competitive flag
     */
    public void setCompetitive(Recipients recipients, boolean competitive, String... leaveCommands) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("competitive", competitive);
        // The commands key is left out for a null or empty varargs array. For example,
        // setCompetitive(r, true, "/leave") sends competitive true plus a copied one-item list.
        if (leaveCommands != null && leaveCommands.length > 0) {
            m.put("competitiveCommands", new ArrayList<>(Arrays.asList(leaveCommands)));
        }
        each(recipients, p -> p.message("rules", m));
    }

    /**
     * Set whether the fly boost only applies in creative mode.
     */
    public void setFlyBoostCreativeOnly(Recipients recipients, boolean creativeOnly) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flyBoostCreativeOnly", creativeOnly);
        // Only this flag is sent, not the competitive state, under the same message type.
        each(recipients, p -> p.message("rules", m));
    }
}
