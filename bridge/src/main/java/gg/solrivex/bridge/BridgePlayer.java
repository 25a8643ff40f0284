/*
 * Tracks what the server has told one connected Solar client and turns API calls into typed JSON
 * plugin messages on that client's channel, all routed through send. Waypoints, disabled mods,
 * team members, nametag lines and staff mods are held here, so later calls can skip or undo
 * earlier sends: waypoints are re-filtered by world, nametags and staff mods are compared against
 * what was last sent, and an empty team is pushed only once. Nametag and staff messages go only to
 * clients reporting protocol 3 or newer; everything else goes to every client that is online.
 */
package gg.solrivex.bridge;

import gg.solrivex.bridge.api.SolarMod;
import gg.solrivex.bridge.api.SolarPlayer;
import gg.solrivex.bridge.api.Waypoint;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Live handle to a connected Solar user; implements {@link SolarPlayer}. */
final class BridgePlayer implements SolarPlayer {

    private final SolarBridgePlugin plugin;
    private final Player player;
    private final String solarVersion;
    private final String mcVersion;
    private final int protocol;

    /**
     * Insertion-ordered by id so resends keep the order the waypoints were first added in; holds
     * waypoints for every world, not just the current one.
     */
    private final Map<String, Waypoint> waypoints = new LinkedHashMap<>();
    private final Set<String> disabled = new LinkedHashSet<>();
    /**
     * Teammate UUIDs only, resolved to online players on each tickTeam; capped at 32 and never
     * containing this player.
     */
    private final List<UUID> team = new ArrayList<>();
    private String teamColor = "#60A5FA";
    /**
     * True once a non-empty team message has gone out, so the empty-members message that hides
     * plates is sent just once after the team empties.
     */
    private boolean teamSent;

    /** Effective staff mods (permissions + API) last pushed to the client. */
    private final Set<String> staff = new LinkedHashSet<>();
    /**
     * Staff mods set through the API; kept apart from permStaff so a permission resync does not
     * wipe them.
     */
    private final Set<String> apiStaff = new LinkedHashSet<>();
    /**
     * Replaced wholesale by syncStaffPermissions rather than cleared in place.
     */
    private Set<String> permStaff = new LinkedHashSet<>();

    /** target uuid -> last sent nametag lines, to skip unchanged resends. */
    private final Map<UUID, String> sentNametags = new HashMap<>();

    /**
     * Plugin message channel this client registered; every send goes out on it.
     */
    final String channel;

    BridgePlayer(SolarBridgePlugin plugin, Player player, String channel,
                 String solarVersion, String mcVersion, int protocol) {
        this.plugin = plugin;
        this.channel = channel;
        this.player = player;
        // Missing version strings become "unknown" so the getters never return null.
        this.solarVersion = solarVersion == null ? "unknown" : solarVersion;
        this.mcVersion = mcVersion == null ? "unknown" : mcVersion;
        this.protocol = protocol;
    }

    /** Sends a pre-built message. Safe to call offline (no-op). */
    void send(Json msg) {
        // Checked first so nothing is encoded or size-checked for a player who has left.
        if (!player.isOnline()) {
            return;
        }
        byte[] data = msg.toString().getBytes(StandardCharsets.UTF_8);
        // Oversized payloads are dropped with a warning.
        if (data.length > 32_000) {
            plugin.getLogger().warning("Solar Bridge message too big ("
                    + data.length + " bytes), not sent");
            return;
        }
        player.sendPluginMessage(plugin, channel, data);
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public String getSolarVersion() {
        return solarVersion;
    }

    @Override
    public String getMinecraftVersion() {
        return mcVersion;
    }

    @Override
    public int getProtocol() {
        return protocol;
    }

    @Override
    public void notify(String title, String body) {
        // A null title is sent as an empty string; body is passed through unchanged.
        send(Json.of("notification")
                .put("title", title == null ? "" : title)
                .put("body", body));
    }

    // ---- waypoints ---------------------------------------------------------

    @Override
    public void addWaypoint(Waypoint w) {
        // The cap applies only to new ids: with 64 stored, re-adding an existing id replaces it,
        // while a 65th distinct id throws before anything is stored or sent.
        if (!waypoints.containsKey(w.getId()) && waypoints.size() >= 64) {
            throw new IllegalStateException(
                    "A player can have at most 64 server waypoints");
        }
        // Read before put, because put overwrites the previous entry for this id and its world
        // could no longer be checked.
        boolean wasShown = waypoints.containsKey(w.getId())
                && visible(waypoints.get(w.getId()));
        waypoints.put(w.getId(), w);
        if (visible(w)) {
            sendWaypoint(w);
        } else if (wasShown) {
            // Updated to a world the player is not in: hide the stale one.
            send(Json.of("waypoint.remove").put("id", w.getId()));
        }
    }

    @Override
    public void removeWaypoint(String id) {
        // A remove message goes out for any stored id, even one that was hidden because its world
        // differs.
        if (waypoints.remove(id) != null) {
            send(Json.of("waypoint.remove").put("id", id));
        }
    }

    @Override
    public void clearWaypoints() {
        waypoints.clear();
        send(Json.of("waypoint.clear"));
    }

    @Override
    public Collection<Waypoint> getWaypoints() {
        // A snapshot copy, so later adds or removes do not show through the returned collection.
        return Collections.unmodifiableCollection(new ArrayList<>(waypoints.values()));
    }

    private boolean visible(Waypoint w) {
        // A waypoint with no world shows in every world; otherwise the world names must match
        // exactly.
        return w.getWorld() == null || player.getWorld().getName().equals(w.getWorld());
    }

    private void sendWaypoint(Waypoint w) {
        send(Json.of("waypoint.add")
                .put("id", w.getId()).put("name", w.getName())
                .put("x", w.getX()).put("y", w.getY()).put("z", w.getZ())
                .put("color", w.getColor()));
    }

    /** Clears and re-sends all waypoints visible in the player's current world. */
    void resendWaypoints() {
        // Clearing first drops anything the client still holds from before, so only waypoints
        // visible in the current world remain after the loop.
        send(Json.of("waypoint.clear"));
        for (Waypoint w : waypoints.values()) {
            if (visible(w)) {
                sendWaypoint(w);
            }
        }
    }

    // ---- free-form messages ------------------------------------------------

    @Override
    public void message(String type, Map<String, Object> fields) {
        Json j = Json.of(type);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            // Every Number is sent as a double, so an Integer 5 goes out as 5.0; null values are
            // skipped entirely, and other objects are sent as their String.valueOf text.
            if (v instanceof Boolean) {
                j.put(e.getKey(), ((Boolean) v).booleanValue());
            } else if (v instanceof Number) {
                j.put(e.getKey(), ((Number) v).doubleValue());
            } else if (v instanceof Collection) {
                j.put(e.getKey(), (Collection) v);
            } else if (v != null) {
                j.put(e.getKey(), String.valueOf(v));
            }
        }
        send(j);
    }

    // ---- server cooldowns ----------------------------------------------------

    @Override
    public void cooldown(String id, String name, long millis, String color) {
        // A missing name falls back to the id, and the duration is raised to at least 100 ms, e.g.
        // 40 becomes 100.
        Json j = Json.of("cooldown.add")
                .put("id", id).put("name", name == null ? id : name)
                .put("millis", Math.max(100L, millis));
        // With no color the key is left out entirely rather than sent as null.
        if (color != null) j.put("color", color);
        send(j);
    }

    @Override
    public void removeCooldown(String id) {
        send(Json.of("cooldown.remove").put("id", id));
    }

    // ---- access rules ------------------------------------------------------

    @Override
    public void setDisabledMods(Collection<String> mods) {
        disabled.clear();
        for (String m : mods) {
            // Ids are lowercased and trimmed before lookup, so " FOO " is checked as "foo";
            // unknown ids are logged and dropped, not sent.
            String id = m.toLowerCase(Locale.ROOT).trim();
            if (SolarMod.ALL.contains(id)) {
                disabled.add(id);
            } else {
                plugin.getLogger().warning("Unknown Solar mod id '" + m
                        + "'. Known: " + SolarMod.ALL);
            }
        }
        // The full disabled set is sent on every call, replacing whatever rules the client had.
        send(Json.of("rules").put("disabled", disabled));
    }

    @Override
    public Set<String> getDisabledMods() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(disabled));
    }

    // ---- styled, fadeable title --------------------------------------------

    @Override
    public void sendTitle(String title, String subtitle, long fadeIn, long stay, long fadeOut) {
        send(Json.of("title")
                .put("title", title).put("subtitle", subtitle)
                .put("fadeIn", fadeIn).put("stay", stay).put("fadeOut", fadeOut));
    }

    // ---- team / party plates -----------------------------------------------

    @Override
    public void setTeam(Collection<Player> teammates, String color) {
        team.clear();
        for (Player p : teammates) {
            // Null entries and this player are skipped, and anyone past the 32nd accepted teammate
            // is ignored.
            if (p != null && !p.getUniqueId().equals(player.getUniqueId()) && team.size() < 32) {
                team.add(p.getUniqueId());
            }
        }
        // A null color keeps the previous team color instead of resetting it.
        if (color != null) {
            teamColor = color;
        }
        tickTeam();
    }

    @Override
    public void clearTeam() {
        team.clear();
        tickTeam();
    }

    /** Pushes the current team member positions, or an empty team once after clearing. */
    void tickTeam() {
        // With no team, nothing is sent unless a team was shown before; then a single empty
        // members list is sent and teamSent is reset.
        if (team.isEmpty()) {
            if (teamSent) {
                send(Json.of("team").putArray("members", Collections.emptyList()));
                teamSent = false;
            }
            return;
        }
        List<Json> members = new ArrayList<>();
        for (UUID id : team) {
            Player p = player.getServer().getPlayer(id);
            // Only online teammates in the same world are sent.
            if (p == null || !p.isOnline() || p.getWorld() != player.getWorld()) {
                continue;
            }
            Location l = p.getLocation();
            members.add(new Json()
                    .put("uuid", id.toString())
                    .put("name", p.getName())
                    .put("x", round(l.getX()))
                    .put("y", round(l.getY()))
                    .put("z", round(l.getZ())));
        }
        // Sent even when every teammate was filtered out, leaving members empty with teamSent
        // still set to true.
        send(Json.of("team")
                .put("color", teamColor)
                .putArray("members", members));
        teamSent = true;
    }

    private static double round(double v) {
        // Rounds to two decimals: 12.345678 becomes 1234.5678, rounds to 1235, then 12.35.
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- nametags (protocol 3) -----------------------------------------------

    /** Whether the client speaks protocol 3 or newer. */
    boolean supports3() {
        return protocol >= 3;
    }

    @Override
    public void setNametag(Player target, List<String> lines) {
        if (target == null || !supports3()) {
            return; // v1/v2 clients are untouched
        }
        // An empty or null list is treated as a reset of this target's nametag.
        if (lines == null || lines.isEmpty()) {
            resetNametag(target);
            return;
        }
        List<String> clean = new ArrayList<>();
        for (String l : lines) {
            if (clean.size() >= 4) {
                break;
            }
            // A null line becomes an empty line; & color codes are translated before the
            // 64-character cut, so the codes count toward the limit.
            String t = l == null ? "" : ChatColor.translateAlternateColorCodes('&', l);
            clean.add(t.length() > 64 ? t.substring(0, 64) : t);
        }
        // Lines joined with newlines form the key stored per target, and a resend happens only
        // when that key differs.
        String key = String.join("\n", clean);
        if (key.equals(sentNametags.get(target.getUniqueId()))) {
            return; // unchanged: don't resend
        }
        sentNametags.put(target.getUniqueId(), key);
        send(Json.of("nametag")
                .put("uuid", target.getUniqueId().toString())
                .put("lines", clean));
    }

    @Override
    public void resetNametag(Player target) {
        if (target == null || !supports3()) {
            return;
        }
        // A reset is sent only if a nametag was recorded for this target, so a target dropped by
        // forget gets no reset message.
        if (sentNametags.remove(target.getUniqueId()) != null) {
            send(Json.of("nametag.reset").put("uuid", target.getUniqueId().toString()));
        }
    }

    @Override
    public void clearNametags() {
        if (!supports3()) {
            return;
        }
        // The clear is sent even when nothing was recorded, and the dedupe memory is emptied so
        // later setNametag calls always resend.
        sentNametags.clear();
        send(Json.of("nametag.clear"));
    }

    /** Drops a target from the dedupe memory. */
    void forget(UUID id) {
        // After this, the next setNametag for the target is sent even if its lines are the same as
        // before.
        sentNametags.remove(id);
    }

    // ---- staff mods (protocol 3) ---------------------------------------------

    @Override
    public void setStaffMods(Collection<String> mods) {
        apiStaff.clear();
        for (String m : mods) {
            String id = m.toLowerCase(Locale.ROOT).trim();
            // Only ids in SolarMod.STAFF are kept, using the same lowercase-and-trim step as
            // setDisabledMods.
            if (SolarMod.STAFF.contains(id)) {
                apiStaff.add(id);
            } else {
                plugin.getLogger().warning("Unknown staff mod '" + m + "'. Known: " + SolarMod.STAFF);
            }
        }
        pushStaff();
    }

    @Override
    public Set<String> getApiStaffMods() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(apiStaff));
    }

    private void pushStaff() {
        // Older clients never receive staff mods, and staff stays empty for them, while apiStaff
        // still records what was requested.
        if (!supports3()) {
            return;
        }
        // Permission-granted mods come first, then API mods; Set equality ignores order, so a
        // reordered but identical union sends nothing.
        Set<String> next = new LinkedHashSet<>(permStaff);
        next.addAll(apiStaff);
        if (next.equals(staff)) {
            return;
        }
        staff.clear();
        staff.addAll(next);
        send(Json.of("staff").put("mods", staff));
    }

    @Override
    public Set<String> getStaffMods() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(staff));
    }

    /** Recomputes permission-granted staff mods from solarbridge.staff.* or emberbridge.staff.* nodes. */
    void syncStaffPermissions(boolean usePermissions) {
        Set<String> allowed = new LinkedHashSet<>();
        // With permissions off, permStaff becomes empty and only API-set mods remain in the pushed
        // set.
        if (usePermissions) {
            for (String id : SolarMod.STAFF) {
                if (player.hasPermission("solarbridge.staff." + id)
                        || player.hasPermission("emberbridge.staff." + id)) {
                    allowed.add(id);
                }
            }
        }
        permStaff = allowed;
        pushStaff();
    }

    // ---- effect vignette ----------------------------------------------------

    @Override
    public void vignette(String color, float opacity) {
        // A null color falls back to a default, and opacity is clamped to 0 to 1, so 1.4 becomes 1
        // and -0.2 becomes 0.
        send(Json.of("vignette")
                .put("color", color == null ? "#E11D2E" : color)
                .put("opacity", Math.max(0f, Math.min(1f, opacity))));
    }

    @Override
    public void clearVignette() {
        // Only opacity 0 is sent, with no color key.
        send(Json.of("vignette").put("opacity", 0.0));
    }
}
