/*
 * Empty item that SubConfig.load creates once for each entry of the "noti" array.
 */
package app.account.store;

public class NotificationItem {

    public NotificationItem() {
    }
}
