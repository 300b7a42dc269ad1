package unnamed;

/** Told the cached ad picked for a position, or null when there is none. */
public interface LoadCallback2 {

    void onResult(LoadResult result);
}
