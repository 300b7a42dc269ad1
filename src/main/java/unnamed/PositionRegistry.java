/*
 * Maps ad position ids to a value in a synchronized HashMap, so register, unregister and
 * isRegistered can run on different threads. Registering an id again replaces its value, and
 * isRegistered looks only at the id, never at the value.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Which value each ad position is registered under while its request lives. */
public class PositionRegistry {

    private final Map<String, String> positions = Collections.synchronizedMap(new HashMap<>());

    public void register(String positionId, String value) {
        positions.put(positionId, value);
    }

    public void unregister(String positionId) {
        positions.remove(positionId);
    }

    public boolean isRegistered(String positionId) {
        return positions.containsKey(positionId);
    }
}
