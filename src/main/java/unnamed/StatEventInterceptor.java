/*
 * A single predicate over an event's key and its JSON payload.
 */
package unnamed;

import org.json.JSONObject;

/** 统计缓存上报前的拦截规则：返回 true 的事件不上报。 */
public interface StatEventInterceptor {
    boolean intercept(String key, JSONObject o);
}
