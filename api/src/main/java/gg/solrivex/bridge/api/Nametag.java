/*
 * Immutable list of one to four nametag lines. The Builder enforces the limits by rejecting a
 * fifth line and an empty build.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Solar Bridge - an override of a player's nametag, as one to four lines.
 */
public final class Nametag {

    private final List<String> lines;

    private Nametag(List<String> lines) {
        // Wrapped read-only so that callers of getLines cannot change the nametag.
        this.lines = Collections.unmodifiableList(lines);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The nametag lines, top to bottom (at most 4). */
    public List<String> getLines() {
        return lines;
    }

    /** Builder for a {@link Nametag}. */
    public static final class Builder {

        private final List<String> lines = new ArrayList<>();

        private Builder() {}

        /** Add a nametag line. {@code null} is stored as an empty line. At most 4 lines. */
        public Builder line(String text) {
            // Checked before adding, so the fifth call throws and the builder keeps its first four
            // lines.
            if (lines.size() >= 4) {
                throw new IllegalStateException("A nametag has at most 4 lines");
            }
            lines.add(text == null ? "" : text);
            return this;
        }

        public Builder lines(List<String> texts) {
            // Each entry goes through line, so the four-line limit and null handling still apply;
            // entries added before a failing one stay in the builder.
            for (String t : texts) line(t);
            return this;
        }

        public Nametag build() {
            if (lines.isEmpty()) {
                throw new IllegalStateException("A nametag needs at least one line");
            }
            // The copy keeps a later line() on this builder from changing a Nametag that is
            // already built.
            return new Nametag(new ArrayList<>(lines));
        }
    }
}
