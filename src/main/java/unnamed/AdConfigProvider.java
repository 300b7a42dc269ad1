/*
 * Supplies the stat-event interceptor, a ChainInterceptor constructed with a null argument.
 */
package unnamed;

public class AdConfigProvider {

    public StatEventInterceptor provideConfig() {
        return new ChainInterceptor(null);
    }

}
