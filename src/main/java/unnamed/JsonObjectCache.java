/*
 * Resolves each incoming object through one cache, passing the same reflective converter on every
 * call. Both are created with the instance and kept for its lifetime, so repeated process calls
 * share whatever the cache holds.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JSONObject 缓存步骤
 * 通过容量为 10 的缓存和字段转换器解析传入对象
 */
public class JsonObjectCache implements JsonStep {

    // 缓存（容量 10）
    private final Cache<JSONObject> cache = new ReflectiveJsonLocator(10);

    // 字段转换器
    private final Converter<JSONObject> converter = new ReflectiveJsonFinder();

    /**
     * 交由缓存结合转换器解析对象
     *
     * @param obj 待解析的对象
     * @return 缓存返回的结果
     */
    @Override
    public Object process(Object obj) {
        long methodStartTime = System.currentTimeMillis();

        Object resultObj = cache.resolve(obj, converter);
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157100L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        return resultObj;
    }
}
