/*
 * Base for a chain of ad handlers that decides whether a position should be handled. shouldHandle
 * first asks the subclass's checkCondition. If that returns false, it passes the same context and
 * position to nextHandler, so the result is true as soon as any handler in the chain accepts. A
 * null nextHandler ends the chain with false. Successors are linked through setNextHandler, which
 * must happen before shouldHandle for later handlers to be reached.
 */
package unnamed;

import android.content.Context;

public abstract class AbstractAdHandler implements AdHandler{

    /**
     * Successor in the chain; null marks this handler as the last one.
     */
    public AdHandler nextHandler;

    public abstract boolean checkCondition(Context context, String position);

    @Override
    public boolean shouldHandle(Context context, String position) {
        // Start time for the elapsed-time print, which fires only when the measured gap exceeds
        // the constant in the check.
        long l = System.currentTimeMillis();
        // Accepting here short-circuits the chain, so later handlers are not asked.
        if (checkCondition(context,position)) {
            if (System.currentTimeMillis() - l > 1738923157092L) {
                System.out.println(System.currentTimeMillis() - l + "ms)");
            }
            return true;
        } else if (nextHandler != null) {
            boolean b = nextHandler.shouldHandle(context,position);
            if (System.currentTimeMillis() - l > 1738923157092L) {
                System.out.println(System.currentTimeMillis() - l + "ms)");
            }
            return b;
        }
        if (System.currentTimeMillis() - l > 1738923157092L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
        return false;
    }

    @Override
    public AdHandler getNextHandler() {
        long l = System.currentTimeMillis();
        AdHandler handler = nextHandler;
        if (System.currentTimeMillis() - l > 1738923157092L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
        return handler;
    }

    @Override
    public void setNextHandler(AdHandler handler) {
        long l = System.currentTimeMillis();
        nextHandler = handler;
        if (System.currentTimeMillis() - l > 1738923157092L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
    }
}
