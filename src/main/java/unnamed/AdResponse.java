/*
 * Public mutable fields with no logic. It extends UserConfig, so one object carries both the
 * config and the answer. Unset fields hold null, false or 0.
 */
package unnamed;

import java.util.List;

/**
 * The ad engine's answer to the app's start request (parsed by {@link ConfigParser#parseDetail}): the user config
 * it extends, the answer's status code (200 ok, -1 no network, -2 offline, 500 failed), its display fields and the
 * account state the engine keeps (blocked/restricted).
 */
public class AdResponse extends UserConfig {
    /**
     * Defaults to 0 when never set, which matches none of the codes named above.
     */
    public int statusCode;
    public boolean firstRun;

    public boolean clickable;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String buttonText;
    public boolean closable;
    public boolean hidden;
    public long expireTime;
    public boolean preload;
    public String imageUrl;
    public String brand;
    public List<String> imageUrls;
    public String source;
    public String placement;

    public boolean blocked;
    public boolean restricted;
    public boolean queueable;
    public String sessionId;
    public String message;
    public String detail;
}
