/*
 * Implements Converter by searching an object's declared methods reflectively for a JSONObject
 * that contains at least one of a set of probe keys. shouldSkip filters classes: a class is
 * processed only when its canonical name contains none of the excluded substrings and starts with
 * one of the allowed prefixes. convert calls scanClassForJson, which hands the class's declared
 * methods to findJsonMethod. That method invokes each zero-argument method whose return type is
 * exactly JSONObject, private ones included, until a result holds a probe key. Filtering and
 * lookups rest on decoded string tables held in static fields.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ReflectiveJsonFinder implements Converter {
    /**
     * Keys whose presence marks a JSONObject as the one wanted; they are decoded once, when the
     * class loads.
     */
    private static final String[] probeKeys = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    /**
     * Compared with equals, so methods declared to return Object or a JSONObject subclass are not
     * matched.
     */
    private static final Class<?> jsonType = JSONObject.class;
    /**
     * Canonical-name prefixes, tested with startsWith only after the exclusions have passed.
     */
    private static final String[] allowedPrefixes = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
    /**
     * Substrings that reject a class outright, checked before any prefix.
     */
    private static final String[] excludedNames = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};

    private void logMessage(String paramString) {
        long l = System.currentTimeMillis();
        AdStrategyRouter.logElapsedTime(paramString);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157100L)
            System.out.println(l1 + "");
    }

    /**
     * Null input gives false. opt returns null for absent keys, so only top-level keys count. A
     * key mapped to JSONObject.NULL still counts, because that sentinel is not null. The loop
     * stops at the first hit.
     */
    private boolean hasAnyKey(JSONObject paramJSONObject) {
        long l = System.currentTimeMillis();
        boolean bool = false;
        if (paramJSONObject != null) {
            String[] arrayOfString = probeKeys;
            bool = false;
            for (String str : arrayOfString) {
                bool |= paramJSONObject.opt(str) != null;
                if (bool) {
                    break;
                }
            }
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157100L)
            System.out.println(l1 + "");
        return bool;
    }

    /**
     * Anonymous and local classes have a null canonical name, so TextUtils.isEmpty rejects them
     * first. Exclusions win over prefixes: a name that contains an excluded substring is rejected
     * even if it starts with an allowed prefix.
     */
    private boolean isAllowedClass(Class<?> paramClass) {
        long l = System.currentTimeMillis();
        String str2 = paramClass.getCanonicalName();
        boolean bool = TextUtils.isEmpty(str2);
        if (bool) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923157100L)
                System.out.println(l2 + "");
            return false;
        }
        String[] arrayOfString1 = excludedNames;
        int j = arrayOfString1.length;
        byte b1 = 0;
        while (true) {
            if (b1 < j) {
                String str = arrayOfString1[b1];
                bool = str2.contains(str);
                if (bool) {
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1738923157100L)
                        System.out.println(l2 + "");
                    return false;
                }
                b1++;
                continue;
            }
            // Reached only after every exclusion check fails; the first matching prefix returns
            // true, and no match returns false.
            arrayOfString1 = allowedPrefixes;
            j = arrayOfString1.length;
            byte b = 0;
            while (true) {
                if (b < j) {
                    String str1 = arrayOfString1[b];
                    bool = str2.startsWith(str1);
                    if (bool) {
                        long l2 = System.currentTimeMillis() - l;
                        if (l2 > 1738923157100L)
                            System.out.println(l2 + "");
                        return true;
                    }
                    b++;
                    continue;
                }
                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1738923157100L)
                    System.out.println(l1 + "");
                return false;
            }
        }
    }

    // Invokes no-argument methods returning JSONObject until one yields an object holding a probe key.
    private JSONObject findJsonMethod(Method[] paramArrayOfMethod, Object paramObject) throws Exception {
        // Only declared methods are seen, so inherited ones are never tried. An exception from
        // invoke propagates instead of skipping that method. getDeclaredMethods has no fixed
        // order, so when two methods qualify either may be chosen.
        long l = System.currentTimeMillis();
        if (paramArrayOfMethod != null && paramArrayOfMethod.length > 0) {
            for (Method method : paramArrayOfMethod) {
                if (method.getReturnType().equals(jsonType)) {
                    Class<?>[] arrayOfClass = method.getParameterTypes();
                    if (arrayOfClass == null || arrayOfClass.length == 0) {
                        method.setAccessible(true);
                        logMessage(StringDecoder.decodeString("") + method.getName());
                        JSONObject jSONObject = (JSONObject) method.invoke(paramObject, new Object[0]);
                        // A method that returns null or an object without probe keys is passed
                        // over, and the loop moves to the next method.
                        if (hasAnyKey(jSONObject)) {
                            long l1 = System.currentTimeMillis() - l;
                            if (l1 > 1738923157100L)
                                System.out.println(l1 + "");
                            return jSONObject;
                        }
                    }
                }
            }
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923157100L)
            System.out.println(l2 + "");
        return null;
    }

    /**
     * Always returns a JSONObject or null. paramClass, not paramObject's runtime class, decides
     * which methods are searched, so passing a superclass inspects only that class's own
     * declarations.
     */
    @Override
    public Object convert(Object paramObject, Class paramClass) throws Exception {
        long l = System.currentTimeMillis();
        Class<?> clazz = paramClass;
        JSONObject jSONObject = scanClassForJson(paramObject, clazz);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157100L)
            System.out.println(l1 + "");
        return jSONObject;
    }

    @Override
    public boolean shouldSkip(Class paramClass) {
        long l = System.currentTimeMillis();
        Class<?> clazz = paramClass;
        boolean bool = isAllowedClass(clazz);
        bool = !bool;
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157100L)
            System.out.println(l1 + "");
        return bool;
    }

    /**
     * Logs the class name and returns the object when one is found; returns null when no method
     * qualifies, including when the class declares no methods.
     */
    public JSONObject scanClassForJson(Object paramObject, Class<?> paramClass) throws Exception {
        long l = System.currentTimeMillis();
        Method[] arrayOfMethod = paramClass.getDeclaredMethods();
        JSONObject jSONObject = findJsonMethod(arrayOfMethod, paramObject);
        if (jSONObject != null) {
            logMessage(StringDecoder.decodeString("") + paramClass.getCanonicalName() + StringDecoder.decodeString(""));
            long l1 = System.currentTimeMillis() - l;
            if (l1 > 1738923157100L)
                System.out.println(l1 + "");
            return jSONObject;
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923157100L)
            System.out.println(l2 + "");
        return null;
    }
}
