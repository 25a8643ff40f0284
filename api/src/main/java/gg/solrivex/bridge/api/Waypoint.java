/*
 * Immutable description of a server waypoint, made through a Builder that starts from an id. The
 * location is copied into coordinates and a world name when it is set, so later changes to the
 * Location don't move a built waypoint. WaypointModule hands it to each connection.
 */
package gg.solrivex.bridge.api;

import org.bukkit.Location;

/** A waypoint to display on the client. */
public final class Waypoint {

    private final String id;
    private final String name;
    private final double x;
    private final double y;
    private final double z;
    private final String world;
    private final String color;

    private Waypoint(Builder b) {
        this.id = b.id;
        this.name = b.name;
        this.x = b.x;
        this.y = b.y;
        this.z = b.z;
        this.world = b.world;
        this.color = b.color;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** The name of the location's world, or {@code null} to show the waypoint in every world. */
    public String getWorld() {
        return world;
    }

    /** The colour of the waypoint, or {@code null} if none was set. */
    public String getColor() {
        return color;
    }

    /** Builder for a {@link Waypoint}. The name defaults to the id. */
    public static final class Builder {

        private final String id;
        private String name;
        private double x;
        private double y;
        private double z;
        private String world;
        private String color;

        private Builder(String id) {
            this.id = id;
            this.name = id;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A location without a world leaves the world null, so the waypoint shows in every world.
         */
        public Builder location(Location location) {
            this.x = location.getX();
            this.y = location.getY();
            this.z = location.getZ();
            this.world = location.getWorld() == null ? null : location.getWorld().getName();
            return this;
        }

        public Builder color(String color) {
            this.color = color;
            return this;
        }

        public Waypoint build() {
            return new Waypoint(this);
        }
    }
}
