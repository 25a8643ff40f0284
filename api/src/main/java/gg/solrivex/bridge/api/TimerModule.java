/*
 * Sends timer and stopwatch commands to players as named messages; each payload is an ordered map
 * that starts with the target id, and add calls carry the full settings.
 */
package gg.solrivex.bridge.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** Display timers and stopwatches. */
public final class TimerModule extends BridgeModule {
    /**
     * LinkedHashMap keeps insertion order, so id is always the first key.
     */
    private static Map<String, Object> fields(String id) { Map<String, Object> m = new LinkedHashMap<>(); m.put("id", id); return m; }
    public void addStopwatch(Recipients recipients, String id, String name, String color, boolean hideWhenStopped, boolean start) { Map<String, Object> m = fields(id); m.put("name", name); if (color != null) m.put("color", color); m.put("hideWhenStopped", hideWhenStopped); m.put("start", start); each(recipients, p -> p.message("stopwatch.add", m)); }
    /**
     * Durations under one second are raised to 1000, so 250 becomes 1000 while 5000 stays; a null
     * color or finishTitle is left out.
     */
    public void addTimer(Recipients recipients, String id, String name, long millis, boolean loop, String color, String finishTitle, boolean notify, boolean start) { Map<String, Object> m = fields(id); m.put("name", name); m.put("millis", Math.max(1000L, millis)); m.put("loop", loop); if (color != null) m.put("color", color); if (finishTitle != null) m.put("finishTitle", finishTitle); m.put("notify", notify); m.put("start", start); each(recipients, p -> p.message("timer.add", m)); }
    /**
     * Each recipient gets its own id-only map, built anew for every call of the lambda.
     */
    public void start(Recipients recipients, String id) { each(recipients, p -> p.message("timer.start", fields(id))); }
    public void stop(Recipients recipients, String id) { each(recipients, p -> p.message("timer.stop", fields(id))); }
    public void reset(Recipients recipients, String id) { each(recipients, p -> p.message("timer.reset", fields(id))); }
    public void remove(Recipients recipients, String id) { each(recipients, p -> p.message("timer.remove", fields(id))); }
    /**
     * Clear has no target, so its payload id is the empty string.
     */
    public void clear(Recipients recipients) { each(recipients, p -> p.message("timer.clear", fields(""))); }
}
