/*
 * A generic single-method callback that delivers one result of type T.
 */
package unnamed;

/**
 * 单个结果的回调。
 */
public interface ResultListener<T> {
    void onResult(T result);
}
