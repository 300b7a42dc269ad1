package unnamed;

/**
 * 功能开关（默认关闭）。
 */
public class FeatureFlags {

    private static final FeatureFlags instance = new FeatureFlags();
    private static volatile boolean enabled;
    /** 开关附带的数值，没有下发时为 null。 */
    private static volatile Double doubleValue;

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** 开关状态的上报值：开为 1，关为 0。 */
    public int getFlagValue() {
        return enabled ? 1 : 0;
    }

    public static Double getDoubleValue() {
        return doubleValue;
    }
}
