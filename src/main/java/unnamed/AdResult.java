/*
 * Pairs an int code with a message string, set either through the two-argument constructor or
 * through the setters, and renders both in toString. The no-argument constructor leaves code at 0
 * and message null until the setters run.
 */
package unnamed;

public class AdResult {

    private int code;
    private String message;

    public AdResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdResult() {
    }

    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        // String concatenation turns a null message into the text "null" instead of throwing, and
        // the closing "'}" is appended after the message.
        String s = StringDecoder.decode("") + code +
                StringDecoder.decode("") + message +
                "'}";
        long elapsed = System.currentTimeMillis() - start;
        // As in the accessors below, output happens only when the measured milliseconds exceed
        // this fixed threshold, and every method in this class uses the same value.
        if (elapsed > 1738923157081L) System.out.println(elapsed + "");
        return s;
    }

    public int getCode() {
        long start = System.currentTimeMillis();
        int code = this.code;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157081L) System.out.println(elapsed + "");
        return code;
    }

    public void setMessage(String message) {
        long start = System.currentTimeMillis();
        this.message = message;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157081L) System.out.println(elapsed + "");
    }

    public void setCode(int code) {
        long start = System.currentTimeMillis();
        this.code = code;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157081L) System.out.println(elapsed + "");
    }

    public String getMessage() {
        long start = System.currentTimeMillis();
        String message = this.message;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157081L) System.out.println(elapsed + "");
        return message;
    }
}
