package unnamed;

public class CachedResolver implements JsonStep {

    private final Cache<Object> cache = new PathFinder(5);

    private final Converter<Object> converter = new DefaultLoader();

    @Override
    public Object resolve(Object configSource) {
        long startTime = System.currentTimeMillis();
        Object result = cache.get(configSource,
                converter);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157104L) {
            System.out.println(elapsedTime + "ms)");
        }
        return result;
    }
}
