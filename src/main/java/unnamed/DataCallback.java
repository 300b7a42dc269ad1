/*
 * Failures carry only a message string, with no error code or exception.
 */
package unnamed;

/** The answer to one request: its value, or the failure message. */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFail(String message);
}
