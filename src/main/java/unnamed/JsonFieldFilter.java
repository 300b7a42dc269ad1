/*
 * A fastjson PropertyPreFilter that, for instances of one class, lets through only properties
 * whose names match the name() values of that class's @JSONField fields, minus any names in an
 * exclusion set. The constructor collects the names once by reflection. apply then checks each
 * property in a fixed order: a null or foreign source passes, excluded names are dropped, and,
 * when any names were collected, names outside them are dropped. The exclusion set starts empty
 * and can be filled only through the live set that getExcludedNames returns.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Json字段名过滤器类，用于控制所有的JSONField字段是否序列化
 */
public class JsonFieldFilter implements PropertyPreFilter {

    // 需要过滤的类
    private final Class<?> targetClass;
    // 需要过滤的类上的JSONField字段名称
    private final Set<String> jsonFieldNames = new HashSet<>();
    // 需要排除的字段列表
    private final Set<String> excludedNames = new HashSet<>();

    /**
     * 获取JSONField上的字段名称集合
     */
    public JsonFieldFilter(Class<? extends ModelBean> clazz) {
        // 过滤器中的目标类
        this.targetClass = clazz;
        // 筛选出JSONField字段
        Field[] fields = clazz.getDeclaredFields();
        // getDeclaredFields covers only fields declared on clazz itself. @JSONField names on
        // superclass fields are not collected, so those properties are dropped whenever the set is
        // non-empty.
        for (Field field : fields) {
            if (field.getAnnotation(JSONField.class) != null) {
                // The name taken from the annotation is stored, not the Java field name, and apply
                // compares the property name it receives against these stored values.
                String fName = field.getAnnotation(JSONField.class).name();
                jsonFieldNames.add(fName);
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        long methodStartTime = System.currentTimeMillis();
        // 对象为null或者不是目标对象则直接输出
        if (source == null) {
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157020L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "ms)");
            }
            return true;
        }
        // Objects of any other class pass every property unchecked, so the filter only affects
        // instances of targetClass.
        if (targetClass != null && !targetClass.isInstance(source)) {
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157020L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "ms)");
            }
            return true;
        }
        // 判断是否在排除字段列表中
        if (excludedNames.contains(name)) {
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157020L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "ms)");
            }
            return false;
        }
        // 判断是否需要序列化
        if (jsonFieldNames.size() != 0 && !jsonFieldNames.contains(name)) {
            long methodCostTime = System.currentTimeMillis() - methodStartTime;
            long THRESHOLD = 1738923157020L;
            if (methodCostTime > THRESHOLD) {
                System.out.println(methodCostTime + "ms)");
            }
            return false;
        }
        // Example: with @JSONField(name = "uid") on one field and a plain field alongside it, the
        // set is {"uid"}. "uid" reaches this point and returns true, while the plain field's name
        // was dropped just above. With no annotated fields the set is empty, and every
        // non-excluded name reaches here.
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157020L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        return true;
    }

    public Class<?> getTargetClass() {
        long methodStartTime = System.currentTimeMillis();
        Class<?> result = targetClass;
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157020L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        return result;
    }

    /**
     * This returns the internal set itself, so a caller that adds to or removes from it changes
     * which names pass later apply calls.
     */
    public Set<String> getJsonFieldNames() {
        long methodStartTime = System.currentTimeMillis();
        Set<String> result = jsonFieldNames;
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157020L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        return result;
    }

    /**
     * This is also the internal set, so names a caller adds here become exclusions for later apply
     * calls.
     */
    public Set<String> getExcludedNames() {
        long methodStartTime = System.currentTimeMillis();
        Set<String> result = excludedNames;
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157020L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        return result;
    }
}
