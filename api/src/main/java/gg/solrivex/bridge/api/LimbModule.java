/*
 * Builds per-player body part visibility messages for the viewing clients. fields turns a target
 * and a list of Part constants into a payload of the target's UUID and the lowercase part names.
 * hide and show send that payload under different message types, and reset sends the UUID alone.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Solar Bridge - hide or show specific parts of a player for chosen viewers.
 */
public final class LimbModule extends BridgeModule {

    /** The parts of a player that can be hidden or shown. */
    public enum Part {
        /**
         * After lowercasing, the constant names are the ids that get sent, so renaming a constant
         * changes what the client receives.
         */
        HELMET, CHESTPLATE, LEGGINGS, BOOTS, HEAD, TORSO, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG
    }

    /**
     * Shared by hide and show so both send payloads of the same shape.
     */
    private static Map<String, Object> fields(Player target, Part... parts) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", target.getUniqueId().toString());
        List<String> l = new ArrayList<>();
        // Locale.ROOT gives the same result under any default locale: LEFT_ARM becomes "left_arm".
        // Duplicates are kept, and with no parts the list is empty.
        for (Part p : parts) l.add(p.name().toLowerCase(Locale.ROOT));
        m.put("parts", l);
        return m;
    }

    /** Hide the given parts of {@code target} from the viewers. */
    public void hide(Recipients viewers, Player target, Part... parts) {
        Map<String, Object> m = fields(target, parts);
        each(viewers, p -> p.message("limb.hide", m));
    }

    /** Re-show the given parts of {@code target} to the viewers. */
    public void show(Recipients viewers, Player target, Part... parts) {
        Map<String, Object> m = fields(target, parts);
        each(viewers, p -> p.message("limb.show", m));
    }

    /** Show a player fully again and remove the override. */
    public void reset(Recipients viewers, Player target) {
        // Only the UUID is sent, without a part list; the reset applies to the whole player.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", target.getUniqueId().toString());
        each(viewers, p -> p.message("limb.reset", m));
    }
}
