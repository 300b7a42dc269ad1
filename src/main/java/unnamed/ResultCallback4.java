package unnamed;

/** Held by {@link AdConfig3}; its members come with the engine files that call them. */
public interface ResultCallback4 {
}
