/*
 * Keeps a static registry that maps names to module classes and later to live module instances.
 * register fills the class map. initAll then builds each class with its no-argument constructor,
 * calls init with the Application, and stores the instance under the same name. getModule looks
 * instances up by the canonical class name, so a module is found only if it was registered under
 * that exact name. initAll does nothing once any instance exists, so classes registered after a
 * successful run are never built.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 模块注册器
 */
public class ModuleRegistry {
    private static final Map<String, Class<?>> moduleClasses = new HashMap<>();
    private static final Map<String, AppContextHolder> moduleInstances = new HashMap<>();

    /**
     * Returns null when no instance is stored under clazz's canonical name, including before
     * initAll has run.
     */
    @Nullable
    public static <T extends AppContextHolder> T getModule(Class<T> clazz) {
        long start = System.currentTimeMillis();
        Object instance = moduleInstances.get(clazz.getCanonicalName());
        T result = instance != null ? (T) instance : null;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1738923166043L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Registering the same name again replaces the earlier class, because the map keeps one class
     * per name.
     */
    public static void register(String moduleName, Class<?> moduleClass) {
        long start = System.currentTimeMillis();
        Map<String, Class<?>> classMap = moduleClasses;
        String name = moduleName;
        Class<?> clazz = moduleClass;
        classMap.put(name, clazz);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1738923166043L) {
            System.out.println(duration + "");
        }
    }

    public static void initAll(Application app) {
        long start = System.currentTimeMillis();
        Application application = app;
        // The emptiness check is the only guard against running twice. If every module failed to
        // build on the first run, the map is still empty and a later call tries all of them again.
        if (!moduleInstances.isEmpty()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1738923166043L) {
                System.out.println(duration + "");
            }
            return;
        }

        Set<Map.Entry<String, Class<?>>> entries = moduleClasses.entrySet();
        for (Iterator<Map.Entry<String, Class<?>>> iterator = entries.iterator(); iterator.hasNext();) {
            Map.Entry<String, Class<?>> entry = iterator.next();
            String key = entry.getKey();
            Class<?> moduleClass = entry.getValue();

            Class<?> clazz = moduleClass;
            AppContextHolder module = null;
            try {
                // A class without an accessible no-argument constructor, or one whose construction
                // throws, is logged and skipped; the remaining modules are still processed.
                module = (AppContextHolder) clazz.newInstance();
            } catch (Exception e) {
                Logger2.logError(null, StringDecoder.decode("") + moduleClass + StringDecoder.decode(""));
            }

            if (module == null) {
                continue;
            }

            AppContextHolder module2 = module;
            Application application2 = application;
            // init runs before the instance is stored. If init throws, that module is not stored
            // and the exception leaves initAll, so later entries are not processed.
            module2.init(application2);
            moduleInstances.put(key, module);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1738923166043L) {
            System.out.println(duration + "");
        }
    }
}
