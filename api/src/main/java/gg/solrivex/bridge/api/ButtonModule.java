/*
 * Builds clickable HUD button descriptions as ordered key/value maps and sends them to Solar
 * recipients as add, remove and clear messages. A Button wraps one LinkedHashMap that its fluent
 * setters fill. displayButton hands that map to each resolved connection under "button.add".
 * removeButton and resetButtons build small maps keyed by id or area. The three click actions
 * exclude each other: each setter drops the other two keys before it stores its own.
 */
package gg.solrivex.bridge.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Solar Bridge - clickable HUD buttons. Remove one with {@link #removeButton}.
 */
public final class ButtonModule extends BridgeModule {

    /** Which part of the screen a button is anchored to. */
    public enum Area {
        INVENTORY_LEFT("inventory_left"),
        INVENTORY_RIGHT("inventory_right"),
        CHAT("chat");

        /**
         * Name sent to the client in place of the enum constant's name; for example, CHAT is sent
         * as "chat".
         */
        final String id;

        Area(String id) {
            this.id = id;
        }
    }

    /** A button to display. Built fluently; only the id and area are required. */
    public static final class Button {

        /**
         * Message payload. Insertion order keeps the id and area first, and a later setter for the
         * same key overwrites the earlier value.
         */
        private final Map<String, Object> m = new LinkedHashMap<>();

        /**
         * Both required fields go in first; a null area fails here with a NullPointerException
         * when area.id is read.
         */
        public Button(String id, Area area) {
            m.put("id", id);
            m.put("area", area.id);
        }

        /** X/Y offset within the chosen area. */
        public Button position(int x, int y) {
            m.put("x", x);
            m.put("y", y);
            return this;
        }

        /** Button width and height. */
        public Button size(int w, int h) {
            m.put("w", w);
            m.put("h", h);
            return this;
        }

        /** Draw the button round. */
        public Button circle() {
            m.put("shape", "circle");
            return this;
        }

        /** Text drawn on the button. */
        public Button text(String text) {
            m.put("text", text);
            return this;
        }

        /**
         * Either colour may be null to leave that key unset or as it was, so colors(null, "#fff")
         * changes only the border.
         */
        public Button colors(String background, String border) {
            if (background != null) m.put("background", background);
            if (border != null) m.put("border", border);
            return this;
        }

        /**
         * Same null rule as colors, but under separate hover keys, so normal and hover colours can
         * be set independently.
         */
        public Button hoverColors(String background, String border) {
            if (background != null) m.put("hoverBackground", background);
            if (border != null) m.put("hoverBorder", border);
            return this;
        }

        public Button textColor(String color) {
            m.put("textColor", color);
            return this;
        }

        /** Lines shown when hovering the button. */
        public Button tooltip(String... lines) {
            // The varargs are copied into a new list, so a later change to the caller's array does
            // not alter the payload.
            m.put("tooltip", new ArrayList<>(Arrays.asList(lines)));
            return this;
        }

        /** Run this command when clicked; replaces any other click action. */
        public Button runCommand(String command) {
            // Only one of runCommand, suggestCommand and openUrl stays in the map: calling openUrl
            // after runCommand leaves just openUrl.
            m.remove("suggestCommand");
            m.remove("openUrl");
            m.put("runCommand", command);
            return this;
        }

        /** Pre-fill this text in the chat box when clicked; replaces any other click action. */
        public Button suggestCommand(String text) {
            m.remove("runCommand");
            m.remove("openUrl");
            m.put("suggestCommand", text);
            return this;
        }

        /** Open this URL when clicked; replaces any other click action. */
        public Button openUrl(String url) {
            m.remove("runCommand");
            m.remove("suggestCommand");
            m.put("openUrl", url);
            return this;
        }
    }

    /**
     * The builder's own map goes to every recipient, so the same map object is passed to each
     * connection.
     */
    public void displayButton(Recipients recipients, Button button) {
        each(recipients, p -> p.message("button.add", button.m));
    }

    /**
     * Sends one add message per button, and the recipients are resolved again for each button.
     */
    public void displayButtons(Recipients recipients, List<Button> buttons) {
        for (Button b : buttons) displayButton(recipients, b);
    }

    /** Remove a button by id. */
    public void removeButton(Recipients recipients, String id) {
        // The removal payload carries only the id, so the area and every other property are
        // irrelevant here.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        each(recipients, p -> p.message("button.remove", m));
    }

    /** Clear all buttons, or only those in one area ({@code null} clears everything). */
    public void resetButtons(Recipients recipients, Area area) {
        Map<String, Object> m = new LinkedHashMap<>();
        // With a null area the map stays empty, which is the clear-everything case; otherwise only
        // the area id is sent.
        if (area != null) m.put("area", area.id);
        each(recipients, p -> p.message("button.clear", m));
    }
}
