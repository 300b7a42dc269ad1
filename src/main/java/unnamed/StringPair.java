/*
 * Holds a mutable pair of strings that callers read and replace through getters and setters.
 */
package unnamed;

/**
 * 字符串键值对
 *
 */

public class StringPair {

    /**
     * The empty-string defaults apply only until the constructor runs.
     */
    private String first = "";

    private String second = "";

    /**
     * Both fields are always overwritten here, so a null argument is stored as null rather than
     * falling back to the empty string.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        long start = System.currentTimeMillis();
        String result = this.first;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923157139L){
            System.out.println(elapsed +"ms)");
        }
        return result;
    }

    public void setFirst(String first) {
        long start = System.currentTimeMillis();
        this.first = first;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923157139L){
            System.out.println(elapsed +"ms)");
        }
    }

    /**
     * Replaces the second value as given, null included; the first value is not touched.
     */
    public void setSecond(String second) {
        long start = System.currentTimeMillis();
        this.second = second;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923157139L){
            System.out.println(elapsed +"ms)");
        }
    }

    public String getSecond() {
        long start = System.currentTimeMillis();
        String result = this.second;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923157139L){
            System.out.println(elapsed +"ms)");
        }
        return result;
    }
}
