package unnamed;

/** A handler registered with {@link AdPlatformManager} under its key, and the config value reports carry for it. */
public class TaskConfig {

    public String key;
    public String configValue;
}
