/*
 * Plain holder whose public fields stay false, 0 and null until filled.
 */
package unnamed;

/** 配置项附带的设置：是否启用、最后更新时间及用户 id（由 {@link ConfigParser} 解析）。 */
public class ConfigExtra {
    public boolean enabled;
    public long lastUpdated;
    public String uid;
}
