/*
 * Resolves each input through a ReflectiveJsonLocator built with 8, passing a ReflectiveJsonFinder
 * as the converter. Both are created once per pipeline and reused for every process call.
 */
package unnamed;

import org.json.JSONObject;

public class JsonPipeline implements JsonStep {

    private final Cache<JSONObject> jsonCache;

    private final Converter<JSONObject> jsonParser;

    public JsonPipeline() {
        jsonCache = new ReflectiveJsonLocator(8);
        jsonParser = new ReflectiveJsonFinder();
    }


    @Override
    public Object process(Object chain) {
        long startTime = System.currentTimeMillis();

        // The result comes entirely from the cache's resolve.
        Object result = jsonCache.resolve(chain, jsonParser);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923157099L) {
            System.out.println(timeUsed + "ms)");
        }
        return result;
    }
}
