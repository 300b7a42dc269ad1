/*
 * A single abstract method, so Java and Kotlin lambdas can implement it.
 */
package unnamed;

/** Told when cached statistics events wait to be sent: 2 on a regular flush, 3 on an urgent one. */
public interface StatusListener {
    void onStatus(int status);
}
