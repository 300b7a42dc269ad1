// Stand-in for JPush's CmdMessage (JPush is not served): called members only.
package cn.jpush.android.api;

/** Result of an SDK command. */
public class CmdMessage {
    /** Command code. */
    public int cmd;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + "}";
    }
}
