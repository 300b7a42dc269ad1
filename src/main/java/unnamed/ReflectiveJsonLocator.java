/*
 * Finds, inside an arbitrary object graph, the first object that a Converter turns into a
 * JSONObject, and remembers how it got there. search first replays the path cached for the
 * object's runtime class; when that yields nothing, scanObject runs a depth-first walk in findPath
 * over declared fields and then the superclass chain, recording each step on a stack of
 * AdSlotInfo. Only a successful scan stores that stack in pathCache, so later objects of the same
 * class can skip the walk. The map is the only mutable state and only these methods fill or clear
 * it.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Walks an object's fields and superclasses to find a part that the converter
 * turns into a JSONObject, and caches the path found per root class.
 */
public class ReflectiveJsonLocator implements Cache {
    /**
     * Limit on recursion depth. The root is visited at depth 1 and any call at depth >= maxDepth
     * returns null, so with maxDepth 3 the root (1) and one field or superclass step (2) are
     * examined, and a further step at depth 3 is refused.
     */
    private final int maxDepth;
    /**
     * One path per root runtime class. It is stored only after a scan succeeds, removed by
     * lookupCached when no entry exists or replay throws, and overwritten by the next successful
     * scan of that class.
     */
    private final Map<Class<?>, List<AdSlotInfo>> pathCache;

    public ReflectiveJsonLocator(int depth) {
        this.maxDepth = depth;
        this.pathCache = new HashMap<>();
    }

    /**
     * Builds the listing only when Logger2 reports logging enabled, writing each entry's toString
     * followed by CRLF.
     */
    private void logPath(List<AdSlotInfo> list) {
        long start = System.currentTimeMillis();
        if (!Logger2.isEnabled()) {
            long end2 = System.currentTimeMillis() - start;
            if (end2 > 1738923157102L) {
                System.out.println(end2 + "");
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (AdSlotInfo entry : list) {
            sb.append(entry);
            sb.append("\r\n");
        }
        logMessage(StringDecoder.decodeString("") + sb.toString());
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157102L) {
            System.out.println(end + "");
        }
    }

    /**
     * Depth-first search returning the first non-null conversion. An entry is pushed only after
     * the depth and skip checks pass, and every failing call that pushed pops its own entry before
     * returning null. So on success the stack holds exactly the chain from root to the converted
     * object, and on failure it is left as the caller had it. Exceptions from reflection propagate
     * to scanObject.
     */
    private JSONObject findPath(Object obj, Class<?> cls, String key, int mode,
                                int depth, Converter<JSONObject> conv,
                                List<AdSlotInfo> stack) throws Exception {
        long start = System.currentTimeMillis();
        if (depth >= maxDepth) {
            logMessage(StringDecoder.decodeString("") + depth);
            long end2 = System.currentTimeMillis() - start;
            if (end2 > 1738923157102L) {
                System.out.println(end2 + "");
            }
            return null;
        }
        // The converter decides which classes are not entered; these return before anything is
        // pushed, so nothing needs popping.
        if (conv.shouldSkip(cls)) {
            logMessage(StringDecoder.decodeString("") + cls.getCanonicalName());
            long end2 = System.currentTimeMillis() - start;
            if (end2 > 1738923157102L) {
                System.out.println(end2 + "");
            }
            return null;
        }
        logMessage(StringDecoder.decodeString("") +
                depth + StringDecoder.decodeString("") +
                cls.getCanonicalName());
        // The key is the field name that led here, empty for the root, and mode records how this
        // class was reached, for use by replayPath.
        stack.add(new AdSlotInfo(cls.getCanonicalName(), key, mode));
        // Converting before looking at fields means a match on the object itself wins over
        // anything inside it.
        JSONObject result = conv.convert(obj, cls);
        if (result != null) {
            logMessage(StringDecoder.decodeString("") + cls.getCanonicalName() +
                    StringDecoder.decodeString(""));
            long end2 = System.currentTimeMillis() - start;
            if (end2 > 1738923157102L) {
                System.out.println(end2 + "");
            }
            return result;
        }
        int nextDepth = depth + 1;
        // Only fields declared by this class; inherited ones are reached through the superclass
        // step below, using the same object.
        Field[] fields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldVal = field.get(obj);
                if (fieldVal != null) {
                    Class<?> fieldCls = fieldVal.getClass();
                    // A field whose value has the same runtime class as the current class is not
                    // entered, which stops direct self-reference such as a node pointing to
                    // another node of its type; longer cycles are bounded only by maxDepth.
                    if (fieldCls != cls) {
                        JSONObject found = findPath(fieldVal, fieldCls, field.getName(),
                                KIND_FIELD, nextDepth, conv, stack);
                        if (found != null) {
                            long end2 = System.currentTimeMillis() - start;
                            if (end2 > 1738923157102L) {
                                System.out.println(end2 + "");
                            }
                            return found;
                        }
                    }
                }
            }
        }
        Class<?> parent = cls.getSuperclass();
        if (parent != cls) {
            logMessage(StringDecoder.decodeString("") + parent);
            // Same object and key with the parent class; the step records KIND_SUPERCLASS so
            // replay moves up a class without reading a field.
            JSONObject viaParent = findPath(obj, parent, key,
                    KIND_SUPERCLASS, nextDepth, conv, stack);
            // On success this call's entry stays as part of the path; on failure it is popped to
            // keep the stack balanced.
            if (viaParent == null) {
                stack.remove(stack.size() - 1);
            }
            long end2 = System.currentTimeMillis() - start;
            if (end2 > 1738923157103L) {
                System.out.println(end2 + "");
            }
            return viaParent;
        }
        stack.remove(stack.size() - 1);
        long end2 = System.currentTimeMillis() - start;
        if (end2 > 1738923157103L) {
            System.out.println(end2 + "");
        }
        return null;
    }

    /**
     * Starts a fresh walk at depth 1 with KIND_SKIP for the root. Any exception aborts the scan,
     * returns null and caches nothing.
     */
    private JSONObject scanObject(Object obj, Converter<JSONObject> conv) {
        long start = System.currentTimeMillis();
        ArrayList<AdSlotInfo> stack = new ArrayList<>();
        JSONObject result = null;
        try {
            Class<?> root = obj.getClass();
            result = findPath(obj, root, "", KIND_SKIP, 1, conv, stack);
            if (result != null) {
                // The list itself is stored, not a copy; it is a new local list per scan, so only
                // the map keeps it afterwards.
                this.pathCache.put(root, stack);
                logPath(stack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157102L) {
            System.out.println(end + "");
        }
        return result;
    }

    private void logMessage(String msg) {
        long start = System.currentTimeMillis();
        AdStrategyRouter.logElapsedTime(msg);
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157103L) {
            System.out.println(end + "");
        }
    }

    /**
     * Returns the replayed result whenever a path exists and replay does not throw, even if that
     * result is null. Otherwise it drops the entry, which may already be absent, and returns null
     * so search falls back to a scan.
     */
    private JSONObject lookupCached(Object obj, Converter<JSONObject> conv) {
        long start = System.currentTimeMillis();
        Class<?> cls = obj.getClass();
        List<AdSlotInfo> path = this.pathCache.get(cls);
        if (path != null) {
            logMessage(StringDecoder.decodeString("") +
                    obj.getClass().getCanonicalName() +
                    StringDecoder.decodeString(""));
            try {
                JSONObject result = replayPath(obj, conv, path);
                long end = System.currentTimeMillis() - start;
                if (end > 1738923157102L) {
                    System.out.println(end + "");
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.pathCache.remove(cls);
        logMessage(StringDecoder.decodeString("") +
                obj.getClass().getCanonicalName() +
                StringDecoder.decodeString(""));
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157102L) {
            System.out.println(end + "");
        }
        return null;
    }

    // Follows a cached path: kind 0 is the root, 1 steps to the superclass, others read the named field.
    private JSONObject replayPath(Object obj, Converter<JSONObject> conv,
                                  List<AdSlotInfo> path) throws Exception {
        long start = System.currentTimeMillis();
        // sub is the object reached so far and curCls the class whose declared fields are looked
        // up; a superclass step changes only curCls, matching how findPath recursed with the same
        // object.
        Object sub = obj;
        Class<?> curCls = obj.getClass();
        for (AdSlotInfo node : path) {
            if (node.weight == 0) continue;
            if (node.weight == 1) {
                if (curCls != null) {
                    curCls = curCls.getSuperclass();
                }
            } else {
                // A null field value ends the walk early, and the method then returns null.
                if (sub == null) break;
                // The field is looked up by its stored name on curCls, so a path replays only on
                // objects whose classes declare the same fields; a missing field throws
                // NoSuchFieldException, which lookupCached catches.
                Field next = curCls.getDeclaredField(node.url);
                next.setAccessible(true);
                sub = next.get(sub);
                curCls = sub.getClass();
            }
        }
        if (sub != null) {
            // Converts with curCls rather than sub's runtime class, so a path ending in superclass
            // steps converts the object as its ancestor type, as findPath did.
            JSONObject result = conv.convert(sub, curCls);
            if (result != null) {
                logMessage(StringDecoder.decodeString("") +
                        curCls.getCanonicalName() + StringDecoder.decodeString(""));
                long end = System.currentTimeMillis() - start;
                if (end > 1738923157102L) {
                    System.out.println(end + "");
                }
                return result;
            }
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157102L) {
            System.out.println(end + "");
        }
        return null;
    }

    @Override
    public Object resolve(Object obj, Converter conv) {
        long start = System.currentTimeMillis();
        JSONObject result = search(obj, conv);
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157103L) {
            System.out.println(end + "");
        }
        return result;
    }

    // Tries the cached path for the object's class first, then a full scan.
    public JSONObject search(Object obj, Converter<JSONObject> conv) {
        long start = System.currentTimeMillis();
        JSONObject result = lookupCached(obj, conv);
        if (result == null) {
            result = scanObject(obj, conv);
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1738923157102L) {
            System.out.println(end + "");
        }
        return result;
    }

    /**
     * Step kinds stored in each path entry; replayPath treats 0 as a no-op, 1 as a superclass step
     * and any other value as a field read.
     */
    public static final int KIND_SKIP = 0;
    public static final int KIND_SUPERCLASS = 1;
    public static final int KIND_FIELD = 2;
}
