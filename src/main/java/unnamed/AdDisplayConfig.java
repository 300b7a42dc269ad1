package unnamed;

/** Held by {@link AdEngineConfig}; its members come with the engine files that call them. */
public interface AdDisplayConfig {
}
