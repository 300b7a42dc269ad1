/*
 * Base for ad components that fetch the AppConfig3 module from ModuleRegistry by its class on each
 * call, with no cached copy here.
 */
package unnamed;

/**
 * 服务访问器。
 *
 */
public abstract class ServiceAccessor implements AdComponent {

    public AppConfig3 getService() {
        final long t = System.currentTimeMillis();
        // The lookup runs again on every call, so the result follows whatever the registry holds
        // at that moment.
        AppConfig3 ret = ModuleRegistry.getModule(AppConfig3.class);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167906L) {
            System.out.println(delta + "ms)");
        }
        return ret;
    }

}
