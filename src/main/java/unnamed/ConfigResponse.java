/*
 * Plain holder whose three public lists are null until something assigns them.
 */
package unnamed;

import java.util.List;

/** A config answer of three lists, parsed by {@link ConfigParser#parseConfig}. */
public class ConfigResponse {
    public List<String> names;
    public List<String> keys;
    public List<String> values;
}
