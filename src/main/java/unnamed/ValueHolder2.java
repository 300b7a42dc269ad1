/*
 * Holds a mutable pair of an int status code and an optional payload of type T. The no-argument
 * constructor leaves code at 0 and data at null. The one-argument constructor passes null as the
 * payload to the two-argument form. Both fields are public, so callers can also read and write
 * them directly without the getters and setters.
 */
package unnamed;

/**
 * 数据持有类
 */
public class ValueHolder2<T> {
    public int code;
    public T data;

    public ValueHolder2() {
    }

    public ValueHolder2(int code) {
        this(code, null);
    }

    public ValueHolder2(int code, T data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Returns the payload as stored, which may be null.
     */
    public T getData() {
        long elapsedTime = System.currentTimeMillis();
        T result = data;
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        if (elapsedTime > 1738923165992L) {
            System.out.println(elapsedTime + "ms)");
        }
        return result;
    }

    /**
     * Overwrites the code; no range is checked, so any int is accepted.
     */
    public void setCode(int code) {
        long startTime = System.currentTimeMillis();
        int p0 = code;
        this.code = p0;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1738923165992L) {
            System.out.println(executionTime + "ms)");
        }
    }

    public void setData(T data) {
        long startTime = System.currentTimeMillis();
        T p0 = data;
        this.data = p0;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1738923165992L) {
            System.out.println(executionTime + "ms)");
        }
    }

    public int getCode() {
        long elapsedTime = System.currentTimeMillis();
        int result = code;
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        if (elapsedTime > 1738923165992L) {
            System.out.println(elapsedTime + "ms)");
        }
        return result;
    }
}
