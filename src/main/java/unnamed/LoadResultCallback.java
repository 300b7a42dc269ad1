/*
 * Single-method callback, so a lambda fits; implementations must handle null.
 */
package unnamed;

/** Told the cached ad picked for a position, or null when there is none. */
public interface LoadResultCallback {

    void onResult(LoadResult result);
}
