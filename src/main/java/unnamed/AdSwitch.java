/*
 * Wraps one boolean fixed at construction; isEnabled only returns it, so a different setting needs
 * a new AdSwitch instance.
 */
package unnamed;

/**
 * 不可变的布尔开关
 */
public class AdSwitch {

    private final boolean enabled;
    
    public AdSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = this.enabled;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923156625L) {
            System.out.println(executionTime + "ms)");
        }

        return result;
    }
}
