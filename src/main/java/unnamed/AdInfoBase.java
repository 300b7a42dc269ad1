/*
 * Holds the descriptive and delivery data of one ad as private fields behind public getters and
 * setters, with no validation and no derived values. Being abstract, it is used through
 * subclasses; callers fill an instance through the setters and read it back through the getters,
 * so the fields are the only shared state. Every accessor except getExpireTime wraps its single
 * read or write between two System.currentTimeMillis calls and prints the difference followed by
 * "ms)" to standard output when it exceeds a fixed threshold. Nothing is synchronized, so
 * concurrent readers and writers get no ordering guarantee.
 */
package unnamed;

public abstract class AdInfoBase {

    /**
     * The string fields start as null, and each getter returns whatever its setter last stored,
     * null or empty included, because the setters store the argument as given.
     */
    private String adId;
    private String appId;
    private String slotId;
    private String tagId;
    private String name;
    private String adSource;
    /**
     * Stays 0 if setWeight is never called; setWeight accepts any int, including zero and
     * negatives.
     */
    private int weight;
    private String token;
    private String url;
    private String content;
    private String extra;
    /**
     * Read only through getExpireTime, which, unlike every other accessor here, does no timing.
     */
    private long expireTime;

    public void setAppId(String appId) {
        // Start is read before the assignment and the clock again after it, so elapsed is the
        // wall-clock milliseconds the assignment took; for example, reads of 1000 and 1000 give 0,
        // which is not above the threshold, so nothing prints.
        long start = System.currentTimeMillis();
        this.appId = appId;
        long elapsed = System.currentTimeMillis() - start;
        // The print runs only when elapsed is strictly greater than this constant, and every timed
        // accessor in this class uses the same value, so changing it in one method alone makes
        // them behave differently.
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getName() {
        long start = System.currentTimeMillis();
        // The field is copied into a local inside the timed span, and that local, not a fresh read
        // of the field, is what gets returned.
        String name = this.name;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return name;
    }

    public String getSlotId() {
        long start = System.currentTimeMillis();
        String slotId = this.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return slotId;
    }

    public int getWeight() {
        long start = System.currentTimeMillis();
        int weight = this.weight;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return weight;
    }

    public long getExpireTime() {
        // Has no clock reads, so this getter never prints anything.
        long expireTime = this.expireTime;
        return expireTime;
    }

    public String getToken() {
        long start = System.currentTimeMillis();
        String token = this.token;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return token;
    }

    public void setUrl(String url) {
        long start = System.currentTimeMillis();
        this.url = url;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public void setContent(String content) {
        long start = System.currentTimeMillis();
        this.content = content;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getTagId() {
        long start = System.currentTimeMillis();
        String tagId = this.tagId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return tagId;
    }

    public void setName(String name) {
        long start = System.currentTimeMillis();
        this.name = name;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getExtra() {
        long start = System.currentTimeMillis();
        String extra = this.extra;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return extra;
    }

    /**
     * adId, appId, slotId and tagId are independent fields; setting one never changes another.
     */
    public void setAdId(String adId) {
        long start = System.currentTimeMillis();
        this.adId = adId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public void setTagId(String tagId) {
        long start = System.currentTimeMillis();
        this.tagId = tagId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getAppId() {
        long start = System.currentTimeMillis();
        String appId = this.appId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return appId;
    }

    public void setAdSource(String adSource) {
        long start = System.currentTimeMillis();
        this.adSource = adSource;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getAdId() {
        long start = System.currentTimeMillis();
        String adId = this.adId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return adId;
    }

    public String getUrl() {
        long start = System.currentTimeMillis();
        String url = this.url;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return url;
    }

    public void setSlotId(String slotId) {
        long start = System.currentTimeMillis();
        this.slotId = slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    /**
     * The timing wraps even this primitive write, so each setter call costs two clock reads on top
     * of the assignment.
     */
    public void setWeight(int weight) {
        long start = System.currentTimeMillis();
        this.weight = weight;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public void setExtra(String extra) {
        long start = System.currentTimeMillis();
        this.extra = extra;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    public String getContent() {
        long start = System.currentTimeMillis();
        String content = this.content;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return content;
    }

    public void setToken(String token) {
        long start = System.currentTimeMillis();
        this.token = token;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
    }

    /**
     * Returns the source string exactly as setAdSource stored it, or null if it was never set.
     */
    public String getAdSource() {
        long start = System.currentTimeMillis();
        String adSource = this.adSource;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157030L) System.out.println(elapsed + "ms)");
        return adSource;
    }
}
