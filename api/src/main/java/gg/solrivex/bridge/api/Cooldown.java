/*
 * Immutable description of a client cooldown, made through a Builder that starts from an id and
 * fills in defaults for the name and duration. CooldownModule reads it back through the getters
 * and passes the four values to each connection.
 */
package gg.solrivex.bridge.api;

/** A cooldown to display on the client. */
public final class Cooldown {

    private final String id;
    private final String name;
    private final String color;
    private final long millis;

    /**
     * The parameter order is id, name, millis, colour, which differs from the field order; build()
     * passes them in this order.
     */
    private Cooldown(String id, String name, long millis, String color) {
        this.id = id;
        this.name = name;
        this.millis = millis;
        this.color = color;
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

    public long getMillis() {
        return millis;
    }

    /** The colour of the cooldown, or {@code null} if none was set. */
    public String getColor() {
        return color;
    }

    /** Builder for a {@link Cooldown}. The name defaults to the id, the duration to one second. */
    public static final class Builder {

        private final String id;
        private String name;
        private String color;
        /**
         * Default of 1000 ms when duration() is never called.
         */
        private long millis = 1000L;

        private Builder(String id) {
            this.id = id;
            // The name starts as the id, so builder("pearl").build() shows "pearl" unless name()
            // is called.
            this.name = id;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * There is no range check: zero or a negative value is stored as given.
         */
        public Builder duration(long millis) {
            this.millis = millis;
            return this;
        }

        public Builder color(String color) {
            this.color = color;
            return this;
        }

        /**
         * Each call makes a new Cooldown from the builder's current state, so one builder can
         * produce several variants.
         */
        public Cooldown build() {
            return new Cooldown(id, name, millis, color);
        }
    }
}
