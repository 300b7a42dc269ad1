package unnamed;

/** The ad engine's answer to the app's start request: its code, whether this is the install's first run, its token and channel. */
public class AdResponse {
    public int code;
    public boolean firstRun;
    public String token;
    public String channel;
}
