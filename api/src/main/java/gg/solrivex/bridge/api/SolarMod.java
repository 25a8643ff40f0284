/*
 * Holds the id strings of the Solar client mods as constants, plus two read-only lists that group
 * them: one for regular mods and one for staff-only mods. The ids are what ModSettingModule passes
 * along and what StaffMod stores, so the string values matter, not the constant names.
 */
package gg.solrivex.bridge.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Solar Bridge - ids of the Solar Client mods, grouped here so callers avoid
 * magic strings. {@link #ALL} and {@link #STAFF} list every id in a group.
 */
public final class SolarMod {

    /**
     * No instances are made; only the static constants are used.
     */
    private SolarMod() {}

    /**
     * Each value is the exact id given to the client, so changing a string changes which mod a
     * call affects.
     */
    public static final String ZOOM = "zoom";
    public static final String FULLBRIGHT = "fullbright";
    public static final String TOGGLE_SPRINT = "togglesprint";
    public static final String TOGGLE_SNEAK = "togglesneak";
    public static final String TIME_CHANGER = "timechanger";
    public static final String NO_FOG = "nofog";
    public static final String CLEAR_WEATHER = "clearweather";
    public static final String WAYPOINTS = "waypoints";
    public static final String PINGS = "pings";
    /** Crosshair shown while in third person. */
    public static final String THIRD_PERSON_CROSSHAIR = "crosshair3rd";
    public static final String MINIMAP = "minimap";
    public static final String FLY_BOOST = "flyboost";
    public static final String ITEM_TAGS = "itemtags";
    /** Server-driven clickable HUD buttons, see {@link ButtonModule}. */
    public static final String BUTTONS = "buttons";
    /**
     * BEAMS through HEIGHT_LIMIT also appear in ALL; a new regular id has to be added to that list
     * too, or ALL will not include it.
     */
    public static final String BEAMS = "beams";
    /** Hiding or showing parts of players, see {@link LimbModule}. */
    public static final String LIMBS = "limbs";
    /** Recoloured fire on entities, see {@link ColoredFireModule}. */
    public static final String COLORED_FIRE = "coloredfire";
    /** Height limit, see {@link HeightLimitModule}. */
    public static final String HEIGHT_LIMIT = "heightlimit";

    /** Every Solar mod id (excludes the staff-only mods). */
    public static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
            ZOOM, FULLBRIGHT, TOGGLE_SPRINT, TOGGLE_SNEAK, TIME_CHANGER, NO_FOG,
            CLEAR_WEATHER, WAYPOINTS, PINGS, THIRD_PERSON_CROSSHAIR, MINIMAP,
            FLY_BOOST, ITEM_TAGS, BUTTONS, BEAMS, LIMBS, COLORED_FIRE, HEIGHT_LIMIT));

    /** Staff-only mod ids. */
    public static final String STAFF_XRAY = "xray";
    /**
     * None of the staff ids is in ALL, so passing ALL to disableMods names no staff mod.
     */
    public static final String STAFF_NAMETAGS = "nametags";
    public static final String STAFF_BUNNY_HOP = "bunnyhop";
    public static final String STAFF_FREECAM = "freecam";
    public static final String STAFF_ESP = "esp";
    public static final String STAFF_STORAGE_ESP = "storageesp";
    public static final String STAFF_INSPECT = "inspect";
    public static final String STAFF_RADAR = "radar";

    /**
     * Read-only, in the same order as the StaffMod constants, which use these same strings.
     */
    public static final List<String> STAFF = Collections.unmodifiableList(Arrays.asList(
            STAFF_XRAY, STAFF_NAMETAGS, STAFF_BUNNY_HOP, STAFF_FREECAM,
            STAFF_ESP, STAFF_STORAGE_ESP, STAFF_INSPECT, STAFF_RADAR));
}
