package unnamed;

/**
 * 功能开关（默认关闭）。
 */
public class FeatureFlags {

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
