/*
 * A plain mutable record: callers fill the public fields directly, and nothing here checks them or
 * links them together.
 */
package unnamed;

/** A handler registered with {@link AdPlatformManager} under its key, and the config value reports carry for it. */
public class TaskConfig {

    public String key;
    public String configValue;
    /** The network's {@link AdRequest} class, its loader factory and the network SDK's version code. */
    public Class<?> adSourceClass;
    public Class<?> loaderFactoryClass;
    public int versionCode;
}
