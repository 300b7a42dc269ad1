/*
 * Pairs a conversion hook with a class filter; convert may throw any Exception, so callers must
 * catch it.
 */
package unnamed;

/** Turns an object seen as the given class into a T (null when it holds none). */
public interface Converter<T> {

    T convert(Object obj, Class cls) throws Exception;

    /** True for classes not worth looking into. */
    boolean shouldSkip(Class cls);
}
