package unnamed;

/** Held by {@link AdEngineConfig}; its members come with the engine files that call them. */
public interface UserIdCallback {

    /** Whether the device's user id came, and the id. */
    void onResult(boolean success, String userId);
}
