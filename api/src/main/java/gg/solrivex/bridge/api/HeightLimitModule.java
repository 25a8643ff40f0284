/*
 * Sends a height limit value, or a reset message with no data, to the viewers' Solar clients.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Solar Bridge - set or reset a height limit on the client.
 */
public final class HeightLimitModule extends BridgeModule {

    /** Set the height limit. */
    public void setHeightLimit(Recipients viewers, int height) {
        Map<String, Object> m = new LinkedHashMap<>();
        // There is no range check; any int, including a negative one, is sent as given.
        m.put("height", height);
        each(viewers, p -> p.message("heightlimit", m));
    }

    /** Remove the height limit. */
    public void resetHeightLimit(Recipients viewers) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The reset uses its own message type with an empty payload, not a special height value.
        each(viewers, p -> p.message("heightlimit.reset", m));
    }
}
