/*
 * A single shared instance answers whether the restriction is on by reading AppCore's config on
 * every call; a missing config counts as off.
 */
package unnamed;

/**
 * 隐私约束：宿主把广告配置设为冻结（{@link AdEngineConfig#isFrozen()}）时启用，
 * 此时不读取设备标识，事件先排队，等解除后补发。
 */
public class PrivacyRestriction {
    private static final PrivacyRestriction instance = new PrivacyRestriction();

    public static PrivacyRestriction getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        AdEngineConfig config = AppCore.getConfig();
        return config != null && config.isFrozen();
    }
}
