/*
 * Lazily creates one shared AdComponent. The first getInstance call builds it under a lock, using
 * the component class from AppConfig3 when that config is enabled and the class can be
 * instantiated, and a DefaultEventHandler otherwise.
 */
package unnamed;

public class AdServiceHolder {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built object.
     */
    private static volatile AdComponent instance;

    private static void initInstance() {
long $startTime = System.currentTimeMillis();
        AppConfig3 appConfig = ModuleRegistry.getModule(AppConfig3.class);
        if (!appConfig.isDisabled() && appConfig.getComponentClass() != null) {
            Class<? extends AdComponent> eventHandlerClass = appConfig.getComponentClass();
            try {
                // If construction throws, eventHandlerClass is cleared, so the check below fails
                // and the default handler is installed.
                instance = eventHandlerClass.newInstance();
            } catch (Exception e) {
                // fall back to the default handler below
                eventHandlerClass = null;
            }
            if (eventHandlerClass != null) {
if (System.currentTimeMillis() - $startTime > 1738923167907L) System.out.println((System.currentTimeMillis() - $startTime) + "ms)");
                return;
            }
        }
        instance = new DefaultEventHandler();
if (System.currentTimeMillis() - $startTime > 1738923167907L) System.out.println((System.currentTimeMillis() - $startTime) + "ms)");}

    public static AdComponent getInstance() {
long $startTime = System.currentTimeMillis();
        // The outer check skips the lock once the instance is set. The inner check stops a thread
        // that waited on the lock from initializing a second time.
        if (instance == null) {
            synchronized (AdComponent.class) {
                if (instance == null) {
                    initInstance();
                }
            }
        }
        AdComponent $RETURN = instance;
 if (System.currentTimeMillis() - $startTime > 1738923167907L) System.out.println((System.currentTimeMillis() - $startTime) + "ms)");return $RETURN;
}
}
