/*
 * Shows a styled title with its fade times on each recipient by calling the matching player
 * method.
 */
package gg.solrivex.bridge.api;

/** Display a title; fade-in, stay and fade-out are in milliseconds. */
public final class TitleModule extends BridgeModule {
    public void displayTitle(Recipients recipients, String title, String subtitle, long fadeInMs, long stayMs, long fadeOutMs) { each(recipients, p -> p.sendTitle(title, subtitle, fadeInMs, stayMs, fadeOutMs)); }
}
