/*
 * Declares a single lookup, resolve, which pairs any object with a Converter of the same T.
 */
package unnamed;

/** Finds, in an object's fields, the part the converter turns into a T, remembering the path per class. */
public interface Cache<T> {

    Object resolve(Object obj, Converter<T> converter);
}
