/*
 * Applies, resets or clears nametag overrides. When the recipients are everyone it takes a single
 * provider-wide path; otherwise it goes through each connection.
 */
package gg.solrivex.bridge.api;

import org.bukkit.entity.Player;

/**
 * Solar Bridge - per-viewer nametag overrides (up to four lines).
 */
public final class NametagModule extends BridgeModule {

    /** Show the given nametag for the target to the viewers. */
    public void overrideNametag(Recipients recipients, Player target, Nametag nametag) {
        // Null recipients fall to the else branch, where each() sends nothing.
        if (recipients != null && recipients.isEveryone()) {
            // Everyone: let the provider apply it to all connections at once.
            SolarBridge.setNametag(target, nametag.getLines());
        } else {
            each(recipients, p -> p.setNametag(target, nametag.getLines()));
        }
    }

    /** Restore the target's nametag for the viewers. */
    public void resetNametag(Recipients recipients, Player target) {
        if (recipients != null && recipients.isEveryone()) {
            // Goes through the bridge, which passes null lines to the provider, and does nothing
            // if no provider is installed.
            SolarBridge.resetNametag(target);
        } else {
            each(recipients, p -> p.resetNametag(target));
        }
    }

    /** Clear every nametag override on the recipients' clients. */
    public void resetNametags(Recipients recipients) {
        // There is no everyone shortcut here; each resolved connection clears its own overrides.
        each(recipients, SolarPlayer::clearNametags);
    }
}
