/*
 * Turns ad events into JSON reports and hands them on. Every public report method reaches
 * buildEvent, either directly or through submitEvent. buildEvent fills a JSONObject with fixed
 * fields, the caller's overrides, a nested data object holding the current city, and optional
 * positive limits from AdSwitchService. dispatchEvent then maps the numeric event type to an event
 * name, flattens a nested object into the top level and passes the result to AdServiceHolder. The
 * single shared instance holds the application context and an EventQueue, and only sendRequest
 * uses that queue. Each method times its own body and, in a finally block, prints the elapsed
 * milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    //region 字段
    private static volatile AdReporter instance; // 单例实例
    /**
     * Used for the AdSwitchService limit lookups in buildEvent and passed to AdServiceHolder in
     * dispatchEvent.
     */
    private Context appContext; // 应用上下文
    /**
     * Used only by sendRequest; the report methods never go through this queue.
     */
    private EventQueue sender; // 请求发送队列
    //endregion 字段
    
    //region 单例模式
    
    // 构造函数：初始化上下文与发送队列，私有构造
    private AdReporter(Context context) {
        this.appContext = context.getApplicationContext(); // 持有应用上下文防止内存泄漏
        this.sender = new EventQueue(context.getApplicationContext());
    }
    
    // 双重检查锁定获取单例
    public static AdReporter getInstance(Context context) {
        // The timing in this finally block runs whether the body returns or throws, and it prints
        // nothing unless the duration exceeds the constant.
        long startTime = System.currentTimeMillis();
        try {
            // The field is volatile, so a thread that passes this unsynchronized check sees a
            // fully constructed instance.
            if (instance == null) { // 第一次检查
                synchronized (AdReporter.class) {
                    if (instance == null) { // 第二次检查
                        // Only the context from the first successful call is kept, and the
                        // contexts passed on later calls are ignored.
                        instance = new AdReporter(context); // 延迟初始化
                    }
                }
            }
            return instance;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }
    //endregion 单例模式
    
    //region 上报方法

    // 上报事件类型 0（无扩展数据）
    public void reportLoad(TextHolder title, String slotId, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            // The holder's content becomes the title string, which buildEvent tries to read as an
            // integer position. A null holder throws NullPointerException before anything is
            // built.
            submitEvent(title.getContent(), slotId, sourceId, errCode, 0, title, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 1（无扩展数据）
    public void reportShow(TextHolder title, String slotId, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            submitEvent(title.getContent(), slotId, sourceId, errCode, 1, title, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 2（该类型没有对应的事件名，不会被分发）
    public void reportEventType2(String title, String slotId, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            // The full event is still assembled, including the user-info and switch-service
            // lookups, before dispatchEvent drops it.
            submitEvent(title, slotId, sourceId, errCode, 2, null, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 4
    public void reportEventType4(String title, String slotId, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            submitEvent(title, slotId, sourceId, errCode, 4, null, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 3
    public void reportEventType3(String title, String slotId, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            submitEvent(title, slotId, sourceId, errCode, 3, null, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 5，使用固定的广告位标识
    public void reportEventType5(String title, String sourceId, int errCode, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            // The slot id is a decoded constant, so the slot comparison in buildEvent depends on
            // that constant rather than on the caller.
            submitEvent(title, StringDecoder.decodeString(""), sourceId, errCode, 5, null, override);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 1 并附带扩展数据
    public void reportShowExtra(TextHolder title, String slotId, String sourceId, int errCode, Map<String, Object> override, Map<String, Object> info) {
        long startTime = System.currentTimeMillis();
        try {
            // The caller's info map is modified in place, because buildEvent adds the city entry
            // to it. An immutable map would throw UnsupportedOperationException, which is not
            // caught.
            buildEvent(title.getContent(), slotId, sourceId, errCode, 1, title, override, info);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 0 并附带扩展数据
    public void reportSlotExtra(TextHolder title, String slotId, String sourceId, int errCode, Map<String, Object> override, Map<String, Object> info) {
        long startTime = System.currentTimeMillis();
        try {
            buildEvent(title.getContent(), slotId, sourceId, errCode, 0, title, override, info);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 上报事件类型 6 并附带扩展数据
    public void reportWithExtras(TextHolder title, String slotId, String sourceId, int errCode, Map<String, Object> override, Map<String, Object> info) {
        long startTime = System.currentTimeMillis();
        try {
            buildEvent(title.getContent(), slotId, sourceId, errCode, 6, title, override, info);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }
    //endregion 上报方法
    
    //region 事件构建
    // 构建事件字段，合并覆盖值、扩展数据（含当前城市）与开关配置后分发
    private void buildEvent(String title, String slotId, String sourceId, int errCode, int eventType, TextHolder adStrategy, Map<String, Object> override, Map<String, Object> data) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject obj = new JSONObject();
            // Stays -1 when the title is null or not an integer, because Integer.parseInt throws
            // and the exception is swallowed. For example, "12" gives 12 and "abc" gives -1.
            int position = -1;
            try {
                position = Integer.parseInt(title);
            } catch (Exception ignored) {
            }
            
            try {
                obj.put(StringDecoder.decodeString(""), position);
                obj.put(StringDecoder.decodeString(""), slotId);
                obj.put(StringDecoder.decodeString(""), eventType);
                obj.put(StringDecoder.decodeString(""), sourceId);
                // Only positive codes are sent as text, so 404 becomes "404" while 0 or -1 become
                // an empty string.
                obj.put(StringDecoder.decodeString(""), errCode > 0 ? String.valueOf(errCode) : "");
                // TextUtils.equals treats two nulls as equal, so a null slotId matches only a null
                // constant. The result chooses which of the two decoded values is stored.
                boolean slotMatches = TextUtils.equals(slotId, StringDecoder.decodeString(""));
                obj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(slotMatches ? "" : ""));
                
                // Overrides are written after the fixed fields, so an override key equal to one of
                // those fields replaces its value. A non-finite double throws JSONException, which
                // skips every later field.
                if (override != null) {
                    for (Map.Entry<String, Object> e : override.entrySet()) {
                        obj.put(e.getKey(), e.getValue());
                    }
                }
                
                // Replaces the null map that submitEvent passes, so the city entry always has a
                // map to go into.
                if (data == null) {
                    data = new HashMap<>();
                }
                
                UserInfo info = ModuleRegistry.getModule(UserService.class).getUserInfo();
                // A missing user info gives a null city, and the data key is still added with that
                // null value.
                String currentCity = info != null ? info.getCurrentCity() : null;
                data.put(StringDecoder.decodeString(""), currentCity);
                JSONObject dataObj = new JSONObject(data);
                obj.put(StringDecoder.decodeString(""), dataObj);
                
                AdSwitchService adSwitchService = ModuleRegistry.getModule(AdSwitchService.class);
                int firstLimit = adSwitchService.getMinVersion(appContext);
                // A limit is added only when it is positive, so 0 or a negative value leaves the
                // field out.
                if (firstLimit > 0) {
                    obj.put(StringDecoder.decodeString(""), firstLimit);
                }
                
                int secondLimit = adSwitchService.getMaxVersion(appContext);
                if (secondLimit > 0) {
                    obj.put(StringDecoder.decodeString(""), secondLimit);
                }
            } catch (JSONException e) {
                // The exception is only printed and is not rethrown, so a partly filled object
                // continues to dispatch.
                e.printStackTrace();
            }
            
            // Runs even after a JSONException, so the event can still be reported with only the
            // fields written before the failure.
            dispatchEvent(obj, eventType);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 私有通用上报，构建并分发字段（无扩展数据）
    private void submitEvent(String title, String slotId, String sourceId, int errCode, int eventType, TextHolder adStrategy, Map<String, Object> override) {
        long startTime = System.currentTimeMillis();
        try {
            // Passing null data makes buildEvent create a fresh map, so these paths never touch a
            // caller's map.
            buildEvent(title, slotId, sourceId, errCode, eventType, adStrategy, override, null);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }

    // 按事件类型取事件名（无事件名则不上报），展开嵌套对象后交给 AdServiceHolder 上报
    private void dispatchEvent(@NonNull JSONObject obj, int eventType) {
        long startTime = System.currentTimeMillis();
        try {
            // Stays empty for type 2 and for any type outside 0 to 6 (for example 7), and the
            // check below then drops the event silently.
            String eventName = "";
            switch (eventType) {
                case 0:
                    eventName = StringDecoder.decodeString("");
                    break;
                case 1:
                    eventName = StringDecoder.decodeString("");
                    break;
                case 2:
                    break;
                case 3:
                    eventName = StringDecoder.decodeString("");
                    break;
                case 4:
                    eventName = StringDecoder.decodeString("");
                    break;
                case 5:
                    eventName = StringDecoder.decodeString("");
                    break;
                case 6:
                    eventName = StringDecoder.decodeString("");
                    break;
            }
            
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            
            // 将嵌套对象的字段展开到顶层
            JSONObject nested = obj.optJSONObject(StringDecoder.decodeString(""));
            if (nested != null) {
                // The nested entry is removed before its keys are copied, so the wrapper itself is
                // not sent. Copied keys overwrite top-level keys of the same name, including
                // override values.
                obj.remove(StringDecoder.decodeString(""));
                
                try {
                    Iterator<String> it = nested.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        obj.put(key, nested.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // Reached only with a non-empty event name; the flattened object is passed with the
            // application context.
            AdServiceHolder.getInstance().handleEvent(appContext, eventName, obj);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }
    //endregion 事件构建
    
    // 通过发送队列发出请求，成功与失败时分别记录日志
    public void sendRequest(int pos, String eventType, String adManu, String platforms, String err) {
        long startTime = System.currentTimeMillis();
        try {
            // Each enqueue call is given two callbacks: the success callback logs a decoded
            // message, and the failure callback logs a decoded prefix followed by the exception
            // message.
            sender.enqueue(pos, eventType, adManu, platforms, err,
                    obj -> {
                        long nestedStart = System.currentTimeMillis();
                        try {
                            Logger2.info(null, StringDecoder.decodeString(""));
                        } finally {
                            long nestedDuration = System.currentTimeMillis() - nestedStart;
                            if (nestedDuration > 1738923167902L) {
                                System.out.println(nestedDuration + "");
                            }
                        }
                    },
                    e -> {
                        long nestedStart = System.currentTimeMillis();
                        try {
                            Logger2.error(null,
                                    StringDecoder.decodeString("") + e.getMessage());
                        } finally {
                            long nestedDuration = System.currentTimeMillis() - nestedStart;
                            if (nestedDuration > 1738923167902L) {
                                System.out.println(nestedDuration + "");
                            }
                        }
                    }
            );
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923167902L) {
                System.out.println(duration + "");
            }
        }
    }
}
