/*
 * Wraps one GlobalAdConfig that is fixed at construction and reports whether it is usable. isValid
 * is true only when the config and its settings exist and settings.switchValue equals 1.
 */
package unnamed;

public class ConfigHolder {
    private final GlobalAdConfig config;

    public ConfigHolder(GlobalAdConfig paramBidFloorConfig) {
        this.config = paramBidFloorConfig;
    }

    public GlobalAdConfig getConfig() {
        long l = System.currentTimeMillis();
        GlobalAdConfig bidFloorConfig = this.config;
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157089L)
            System.out.println(l1 + "ms)");
        return bidFloorConfig;
    }

    public boolean isValid() {
        long l = System.currentTimeMillis();
        GlobalAdConfig bidFloorConfig = getConfig();
        boolean valid = true;
        // The || short-circuit checks for null before settings is dereferenced; a switch value
        // such as 0 or 2 also yields false.
        if (bidFloorConfig == null || getConfig().settings == null
                || getConfig().settings.switchValue != 1) {
            valid = false;
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157089L)
            System.out.println(l1 + "ms)");
        return valid;
    }
}
