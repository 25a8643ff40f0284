/*
 * Holds either an everyone flag or a copied list of Bukkit players, and turns it into Solar
 * connections when a module sends. Resolution happens on every resolve call, so players who gain
 * or lose a Solar connection between calls are picked up or skipped.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Solar Bridge - who a call applies to. Either everyone connected, or an
 * explicit set of players. Recipients resolve to their Solar connections at
 * call time.
 */
public final class Recipients {

    private final boolean everyone;
    /**
     * Empty when everyone is true; this object owns the list and never changes it after
     * construction.
     */
    private final List<Player> players;

    private Recipients(boolean everyone, List<Player> players) {
        this.everyone = everyone;
        this.players = players;
    }

    /** Everyone currently connected with Solar Client. */
    public static Recipients everyone() {
        return new Recipients(true, Collections.emptyList());
    }

    /** Only the given players. */
    public static Recipients of(Player... players) {
        // The array is copied into a new list, so later edits to the caller's array have no
        // effect.
        return new Recipients(false, new ArrayList<>(Arrays.asList(players)));
    }

    public static Recipients of(Collection<? extends Player> players) {
        // The collection is copied as well, so later changes to it do not affect these recipients.
        return new Recipients(false, new ArrayList<>(players));
    }

    public boolean isEveryone() {
        return everyone;
    }

    /** The Solar connections to deliver to; players without one are skipped. */
    public Collection<SolarPlayer> resolve() {
        // In the everyone case the bridge's collection is returned as given, with no filtering.
        if (everyone) {
            return SolarBridge.players();
        }

        List<SolarPlayer> out = new ArrayList<>();

        for (Player p : players) {
            // Players without a connection are dropped silently, and so is everyone when no
            // provider is installed; a player listed twice yields two entries.
            SolarPlayer e = SolarBridge.player(p).orElse(null);
            if (e != null) {
                out.add(e);
            }
        }

        return out;
    }
}
