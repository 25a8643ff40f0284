/*
 * Shows a notification's title and body as a banner on each resolved Solar connection.
 */
package gg.solrivex.bridge.api;

/** Solar Bridge - banner-style notifications. */
public final class NotificationModule extends BridgeModule {

    public void displayNotification(Recipients recipients, Notification notification) {
        each(recipients, p -> p.notify(notification.getTitle(), notification.getBody()));
    }
}
