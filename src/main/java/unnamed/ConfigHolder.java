package unnamed;

public class ConfigHolder {
    private final AdConfig2 config;

    public ConfigHolder(AdConfig2 paramBidFloorConfig) {
        this.config = paramBidFloorConfig;
    }

    public AdConfig2 getConfig() {
        long l = System.currentTimeMillis();
        AdConfig2 bidFloorConfig = this.config;
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157089L)
            System.out.println(l1 + "ms)");
        return bidFloorConfig;
    }

    public boolean isValid() {
        long l = System.currentTimeMillis();
        AdConfig2 bidFloorConfig = getConfig();
        boolean valid = true;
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
