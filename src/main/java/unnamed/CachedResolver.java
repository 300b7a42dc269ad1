/*
 * Implements a JSON step by handing each input to a cache along with a converter and returning
 * whatever the cache resolves, timing the call around it.
 */
package unnamed;

public class CachedResolver implements JsonStep {

    private final Cache<Object> cache = new ReflectiveJsonLocator(5);

    private final Converter<Object> converter = new ReflectiveJsonFinder();

    @Override
    public Object process(Object configSource) {
        long startTime = System.currentTimeMillis();
        Object result = cache.resolve(configSource,
                converter);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157104L) {
            System.out.println(elapsedTime + "ms)");
        }
        return result;
    }
}
