/*
 * A mutable config record whose public fields are filled directly. Its only logic is isReady,
 * which prefers the nullable flag over defaultEnabled.
 */
package unnamed;

import java.util.List;

public class  UserConfig{
    public String name;
    public boolean enabled;
    public boolean visible;
    public long timeoutMillis;

    public int retryCount;
    public int errorCode;
    public List<String> tags;
    public String token;
    public boolean verified;

    public ConfigExtra settings;

    public Boolean flag;           // nullable; when null isReady() falls back to defaultEnabled
    public boolean defaultEnabled = true;
    public int version = 1;

    /**
     * Returns the explicit flag when it is set, otherwise the default.
     */
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result;
        // Unboxing happens only after the null check, so it cannot throw. For example, flag false
        // gives false even though defaultEnabled is true.
        if (flag != null) result = flag;
        else result = defaultEnabled;
        long endTime = System.currentTimeMillis();
        // Prints the elapsed milliseconds only when they pass the fixed threshold.
        if ((endTime - startTime) > 1738923157159L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return result;
    }

    public interface TimeLimits {
        int SHORT = 200;
        int DEFAULT = 500;
        int MEDIUM_NEG = -2;
        int MINUS_ONE = -1;
    }
}
