/*
 * Sends a nick override, or a reset with an empty payload, to each recipient's Solar client.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Solar Bridge - override the name the client shows for a player.
 */
public final class NickModule extends BridgeModule {

    /** Show the given nick to the recipients. */
    public void overrideNick(Recipients recipients, String nick) {
        Map<String, Object> m = new LinkedHashMap<>();
        // No target player is given; the payload holds only the nick string, passed as given.
        m.put("nick", nick);
        each(recipients, p -> p.message("nick", m));
    }

    /** Restore the real name for the recipients. */
    public void resetNick(Recipients recipients) {
        // A new empty map is created for each recipient.
        each(recipients, p -> p.message("nick.reset", new LinkedHashMap<>()));
    }
}
