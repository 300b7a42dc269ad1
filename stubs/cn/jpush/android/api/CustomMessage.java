// Stand-in for JPush's CustomMessage (JPush is not served): called members only.
package cn.jpush.android.api;

/** A custom (in-app, not shown as notification) push message. */
public class CustomMessage {
    /** The message body. */
    public String message;
    /** JSON extras of the message. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
