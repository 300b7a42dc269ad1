/*
 * Builds each id from a fresh random UUID with its four hyphens removed.
 */
package unnamed;

import java.util.UUID;

/** Ids for statistics records and requests. */
public class IdUtil {

    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
