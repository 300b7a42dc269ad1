// Stand-in for JPush's NotificationMessage (JPush is not served): called members only.
package cn.jpush.android.api;

/** A notification push message (the app reads none of its fields). */
public class NotificationMessage {
    @Override
    public String toString() {
        return "NotificationMessage{}";
    }
}
