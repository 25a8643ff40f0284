/*
 * Replaces the set of disabled client mods for each recipient; resetting passes an empty
 * collection. The ids are the strings in SolarMod.
 */
package gg.solrivex.bridge.api;

import java.util.Collection;
import java.util.Collections;

/**
 * Solar Bridge - disable client mods for a player. Mod ids are listed in {@link SolarMod}.
 */
public final class ModSettingModule extends BridgeModule {

    /** Disable the given mod ids for the players. */
    public void disableMods(Recipients recipients, Collection<String> modIds) {
        // The same collection object is handed to every recipient's setDisabledMods.
        each(recipients, p -> p.setDisabledMods(modIds));
    }

    /** Re-enable all disabled mods. */
    public void resetMods(Recipients recipients) {
        // Re-enabling is done by sending an empty disabled set, not a separate message.
        each(recipients, p -> p.setDisabledMods(Collections.emptyList()));
    }
}
