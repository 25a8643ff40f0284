/*
 * Shows or removes a colored vignette overlay for each recipient by calling the matching player
 * method.
 */
package gg.solrivex.bridge.api;

/** Display the player vignette overlay. */
public final class VignetteModule extends BridgeModule {
    public void displayVignette(Recipients recipients, String color, float opacity) { each(recipients, p -> p.vignette(color, opacity)); }
    public void resetVignette(Recipients recipients) { each(recipients, SolarPlayer::clearVignette); }
}
