package unnamed;

/** 配置项附带的设置：是否启用及最后更新时间（由 {@link ConfigParser} 解析）。 */
public class ConfigExtra {
    public boolean enabled;
    public long lastUpdated;
}
