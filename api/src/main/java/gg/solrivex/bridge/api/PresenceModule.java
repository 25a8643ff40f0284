/*
 * Builds a presence payload that holds only the parts that were given, and sends it, or an empty
 * reset message, to the recipients.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Solar Bridge - override the presence (game, variant, state, map and team) a
 * player's client reports.
 */
public final class PresenceModule extends BridgeModule {

    /**
     * Set whatever parts should be shown; {@code null} parts are left off, and the
     * team is only sent when both {@code team} and {@code teamMax} are positive.
     */
    public void overridePresence(Recipients recipients, String game, String variant, String state, String map,
                                 int team, int teamMax) {
        // Keys are added in game, variant, state, map, team order; with every string null and team
        // 0, the message carries an empty map.
        Map<String, Object> m = new LinkedHashMap<>();
        if (game != null) m.put("game", game);
        if (variant != null) m.put("variant", variant);
        if (state != null) m.put("state", state);
        if (map != null) m.put("map", map);
        // Team and max are sent together: team 2 of 4 sends both, while team 2 with teamMax 0
        // sends neither.
        if (team > 0 && teamMax > 0) {
            m.put("team", team);
            m.put("teamMax", teamMax);
        }
        each(recipients, p -> p.message("presence", m));
    }

    /** Remove the presence override for the recipients. */
    public void resetPresence(Recipients recipients) {
        // The reset has its own message type and an empty payload.
        each(recipients, p -> p.message("presence.reset", new LinkedHashMap<>()));
    }
}
