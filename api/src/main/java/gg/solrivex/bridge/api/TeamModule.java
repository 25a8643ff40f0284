/*
 * Sends each recipient its teammates and their display colour, or clears the team on those
 * clients.
 */
package gg.solrivex.bridge.api;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Solar Bridge - tell the recipients' clients who their teammates are.
 */
public final class TeamModule extends BridgeModule {

    /** Set the recipients' teammates and the colour they are shown in. */
    public void updateTeamMembers(Recipients recipients, Collection<Player> teammates, String color) {
        // Every recipient receives the same teammate collection and colour.
        each(recipients, p -> p.setTeam(teammates, color));
    }

    /** Reset the team for these recipients. */
    public void resetTeamMembers(Recipients recipients) {
        each(recipients, SolarPlayer::clearTeam);
    }
}
