package unnamed;

/** A store the engine keeps its ad loaders in (the loader caches, the loader store and the target factory). */
public interface AdSource {
}
