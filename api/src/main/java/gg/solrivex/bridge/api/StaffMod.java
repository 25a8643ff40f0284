/*
 * Enum of the staff-only mods, each holding its id string from SolarMod, so StaffModModule can
 * turn constants into ids.
 */
package gg.solrivex.bridge.api;

/** The Solar staff-only mods, used with {@link StaffModModule}. */
public enum StaffMod {
    XRAY(SolarMod.STAFF_XRAY),
    NAMETAGS(SolarMod.STAFF_NAMETAGS),
    BUNNY_HOP(SolarMod.STAFF_BUNNY_HOP),
    FREECAM(SolarMod.STAFF_FREECAM),
    ESP(SolarMod.STAFF_ESP),
    STORAGE_ESP(SolarMod.STAFF_STORAGE_ESP),
    INSPECT(SolarMod.STAFF_INSPECT),
    RADAR(SolarMod.STAFF_RADAR);

    private final String id;

    StaffMod(String id) {
        this.id = id;
    }

    /** The mod id string. */
    public String getId() {
        // This is the string StaffModModule adds to or removes from a player's set.
        return id;
    }
}
