/*
 * Forwards a Cooldown, or the removal of a cooldown by id, to each resolved Solar connection.
 */
package gg.solrivex.bridge.api;

/**
 * Solar Bridge - cooldowns shown on the client. Remove one early with
 * {@link #removeCooldown}.
 */
public final class CooldownModule extends BridgeModule {

    /** Show (or update) a cooldown for players. */
    public void displayCooldown(Recipients recipients, Cooldown cooldown) {
        // Unpacks the Cooldown into its four parts for the connection; a null colour is passed on
        // unchanged.
        each(recipients, p -> p.cooldown(cooldown.getId(), cooldown.getName(),
                cooldown.getMillis(), cooldown.getColor()));
    }

    /** Clear a cooldown for players. */
    public void removeCooldown(Recipients recipients, String id) {
        each(recipients, p -> p.removeCooldown(id));
    }
}
