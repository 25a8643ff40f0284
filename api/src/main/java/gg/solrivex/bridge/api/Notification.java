/*
 * Immutable banner notification, made through a Builder. NotificationModule reads the title and
 * body back and passes them to each connection.
 */
package gg.solrivex.bridge.api;

/** A notification to display on the client. */
public final class Notification {

    private final String title;
    private final String body;

    private Notification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** Builder for a {@link Notification}. */
    public static final class Builder {

        private String title;
        private String body;

        private Builder() {}

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Notification build() {
            return new Notification(title, body);
        }
    }
}
