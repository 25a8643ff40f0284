/*
 * Interface for one player's Solar Client connection, implemented by the platform side and
 * returned by the bridge's provider. Modules either call its typed methods or build a map and send
 * it through message with a type string, so message carries every feature that has no method of
 * its own.
 */
package gg.solrivex.bridge.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public interface SolarPlayer {

    /**
     * The Bukkit player this connection belongs to.
     */
    Player getPlayer();

    /** Solar Client version of this connection. */
    String getSolarVersion();

    /** Minecraft version of this connection. */
    String getMinecraftVersion();

    int getProtocol();

    /** Show a banner-style notification with a title and body. */
    void notify(String title, String body);

    // Raw messages: the modules build their features on top of this.

    /** Send a raw bridge message of the given type. */
    void message(String type, Map<String, Object> data);

    void addWaypoint(Waypoint waypoint);

    void removeWaypoint(String id);

    void clearWaypoints();

    Collection<Waypoint> getWaypoints();

    /** Show (or update) a cooldown. */
    void cooldown(String id, String name, long millis, String color);

    /** Clear a cooldown. */
    void removeCooldown(String id);

    /** Disable the given mod ids for this player. */
    void setDisabledMods(Collection<String> modIds);

    /** The mod ids currently disabled for this player. */
    Set<String> getDisabledMods();

    /**
     * Fade-in, stay and fade-out times are in milliseconds.
     */
    void sendTitle(String title, String subtitle, long fadeInMs, long stayMs, long outMs);

    /**
     * Teammates are Bukkit players; the colour string is passed on exactly as TeamModule receives
     * it.
     */
    void setTeam(Collection<Player> teammates, String color);

    void clearTeam();

    /** Show a vignette with the given strength. */
    void vignette(String color, float strength);

    void clearVignette();

    /** Override what the target's nametag shows on this player's client, as lines top to bottom. */
    void setNametag(Player target, List<String> lines);

    /** Restore the target's nametag on this player's client. */
    void resetNametag(Player target);

    /** Clear every nametag override on this player's client. */
    void clearNametags();

    /** Set the staff mod ids ({@link SolarMod#STAFF}) enabled for this player. */
    void setStaffMods(Collection<String> mods);

    /** The staff mod ids currently enabled for this player. */
    Set<String> getStaffMods();

    /** The staff mod ids enabled through the API, used as the base for changes. */
    Set<String> getApiStaffMods();
}
