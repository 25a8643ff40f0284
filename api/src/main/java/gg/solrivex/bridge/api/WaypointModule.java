/*
 * Adds, removes by id, or clears waypoints for every recipient, handing each change to the player
 * object.
 */
package gg.solrivex.bridge.api;

/** Display waypoints. */
public final class WaypointModule extends BridgeModule {
    public void displayWaypoint(Recipients recipients, Waypoint waypoint) { each(recipients, p -> p.addWaypoint(waypoint)); }
    public void removeWaypoint(Recipients recipients, String id) { each(recipients, p -> p.removeWaypoint(id)); }
    public void resetWaypoints(Recipients recipients) { each(recipients, SolarPlayer::clearWaypoints); }
}
